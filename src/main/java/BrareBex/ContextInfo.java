package BrareBex;

/**
 * What identifies a query context, compared by QueryContext2.sameAs.
 */
public interface ContextInfo {
}
