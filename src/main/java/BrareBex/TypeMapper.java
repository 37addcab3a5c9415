package BrareBex;

/**
 * The mapping of SQL types that a query context uses (QueryContext2.getTypeMapper).
 */
public interface TypeMapper {
}
