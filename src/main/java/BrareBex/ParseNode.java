package BrareBex;

/**
 * A statement that a parser keeps as its raw parse tree rather than as a statement it understood (such a statement
 * runs only in pass-through mode, and its parse errors are not raised).
 */
public interface ParseNode {
}
