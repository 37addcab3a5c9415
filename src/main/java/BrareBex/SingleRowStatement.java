package BrareBex;

/**
 * A SELECT without FROM (for example SELECT 1): its select list of constants, evaluated once, is its one row
 * (none when its WHERE is not true). Its nested SELECTs run first, as for a table scan.
 */
public class SingleRowStatement extends TableScanStatement {
}
