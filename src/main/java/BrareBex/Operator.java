package BrareBex;

/**
 * The operators of SQL expressions and criteria, with their SQL text.
 */
public enum Operator
{
    EQUAL("="),
    NOT_EQUAL("<>"),
    BIGGER(">"),
    BIGGER_EQUAL(">="),
    SMALLER("<"),
    SMALLER_EQUAL("<="),
    IN("IN"),
    IS("IS"),
    CONTAINS("CONTAINS"),
    CUSTOM(""),
    CONCAT("||"),
    PLUS("+"),
    MINUS("-"),
    MULTIPLY("*"),
    DIVIDE("/"),
    MODULUS("%"),
    BitwiseAND("&");

    private final String symbol;

    Operator(String symbol)
    {
        this.symbol = symbol;
    }

    public String getSymbol()
    {
        return symbol;
    }
}
