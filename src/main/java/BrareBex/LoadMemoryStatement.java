package BrareBex;

/**
 * LOAD ... INTO MEMORY (the result of a query into a new in-memory table): not supported.
 */
public class LoadMemoryStatement extends UnsupportedStatement {
}
