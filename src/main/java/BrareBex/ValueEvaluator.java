/*
 * Abstract step that builds a column definition from a token and an identifier.
 */
package BrareBex;

public abstract class ValueEvaluator {
    public abstract ColumnDefinition evaluate(Token token, SqlIdentifier identifier) throws Exception;
}
