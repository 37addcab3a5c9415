package BrareBex;

/**
 * CREATE, ALTER or DROP of a stored procedure: the ADP provider's procedures are its own operations (run by CALL
 * and EXEC), none can be defined, so the statement fails as not supported when it is prepared.
 */
public class ProcedureStatement extends UnsupportedStatement {
}
