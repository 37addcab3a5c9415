package BrareBex;

/**
 * In pass-through mode, a statement that is no known kind (or did not parse): the provider runs its text as it is.
 */
public class EmptySelectStatement extends PassThroughStatement {
}
