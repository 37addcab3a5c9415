package BrareBex;

public abstract class ValueEvaluator {
    public abstract ColumnInfo evaluate(Token token, SqlIdentifier identifier) throws Exception;
}
