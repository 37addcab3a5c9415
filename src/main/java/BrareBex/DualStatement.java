package BrareBex;

/**
 * SELECT ... FROM DUAL (with IncludeDualTable): like a SELECT without FROM, one row of its constants.
 */
public class DualStatement extends SingleRowStatement {
}
