package BrareBex;

/**
 * EXEC[UTE] name [@param =] value, ...: a procedure call, run as CALL is.
 */
public class ExecStatement extends CallStatement {
}
