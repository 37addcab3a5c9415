package BrareBex;

/**
 * A row the evaluator works on; a row is itself a value (a window function returns the row it filled).
 */
public interface Row extends StateHolder2 {
}
