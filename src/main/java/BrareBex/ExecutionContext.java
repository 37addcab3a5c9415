package BrareBex;

/**
 * The context a parsed statement runs in (SqlStatement.execute).
 */
public interface ExecutionContext {
}
