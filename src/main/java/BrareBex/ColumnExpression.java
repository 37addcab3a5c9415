package BrareBex;

/**
 * An expression that stands for a column, possibly qualified by its table.
 */
public interface ColumnExpression
{
    BaseStatement getBaseExpression();

    boolean isAggregate();

    boolean isConstant();

    ExpressionKind getKind();

    Token getQualifier();

    // ----- added for ColumnBinding (metadata) -----
    String getName();

    String getAlias();
}
