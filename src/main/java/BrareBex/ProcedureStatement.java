package BrareBex;

/**
 * CREATE PROCEDURE (a stored procedure defined in SQL): not supported.
 */
public class ProcedureStatement extends UnsupportedStatement {
}
