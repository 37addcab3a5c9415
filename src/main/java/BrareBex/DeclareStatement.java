package BrareBex;

/**
 * DECLARE of a variable or cursor: the connection runs each statement on its own and keeps no variables between
 * them (a statement's values come from its ? and @ parameters), so the statement fails as not supported when it is
 * prepared.
 */
public class DeclareStatement extends UnsupportedStatement {
}
