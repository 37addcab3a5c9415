package BrareBex;

/**
 * Reads expressions written as text. parse reads an expression of constants: numbers, 'strings' and NULL joined by
 * || (lowest), + - &amp;, then * / %, with unary minus and parentheses.
 */
public class ExpressionParser
{
    private final String text;
    private int pos;

    private ExpressionParser(String text)
    {
        this.text = text;
    }

    public static ArithmeticExpression parse(String text) throws ExpressionParseException
    {
        ExpressionParser parser = new ExpressionParser(text);
        ArithmeticExpression e = parser.concat();
        if (parser.skipSpaces() < text.length())
        {
            throw parser.error();
        }
        return e;
    }

    private ArithmeticExpression concat()
    {
        ArithmeticExpression e = additive();
        while (accept("||"))
        {
            e = new ArithmeticExpression(Operator.CONCAT, e, additive());
        }
        return e;
    }

    private ArithmeticExpression additive()
    {
        ArithmeticExpression e = term();
        while (true)
        {
            if (accept("+"))
                e = new ArithmeticExpression(Operator.PLUS, e, term());
            else if (accept("-"))
                e = new ArithmeticExpression(Operator.MINUS, e, term());
            else if (accept("&"))
                e = new ArithmeticExpression(Operator.BitwiseAND, e, term());
            else
                return e;
        }
    }

    private ArithmeticExpression term()
    {
        ArithmeticExpression e = unary();
        while (true)
        {
            if (accept("*"))
                e = new ArithmeticExpression(Operator.MULTIPLY, e, unary());
            else if (accept("/"))
                e = new ArithmeticExpression(Operator.DIVIDE, e, unary());
            else if (accept("%"))
                e = new ArithmeticExpression(Operator.MODULUS, e, unary());
            else
                return e;
        }
    }

    private ArithmeticExpression unary()
    {
        if (accept("-"))
        {
            return new ArithmeticExpression(Operator.MINUS, new ArithmeticExpression(TypedOperand.of(java.math.BigDecimal.ZERO)), unary());
        }
        accept("+");
        return primary();
    }

    private ArithmeticExpression primary()
    {
        int start = skipSpaces();
        if (accept("("))
        {
            ArithmeticExpression e = concat();
            if (!accept(")"))
                throw error();
            return e;
        }
        if (start < text.length() && text.charAt(start) == '\'')
        {
            StringBuilder sb = new StringBuilder();
            for (int i = start + 1; i < text.length(); i++)
            {
                if (text.charAt(i) != '\'')
                    sb.append(text.charAt(i));
                else if (i + 1 < text.length() && text.charAt(i + 1) == '\'')
                    sb.append(text.charAt(++i));
                else
                {
                    pos = i + 1;
                    return new ArithmeticExpression(new TypedOperand(ValueType.STRING, sb.toString()));
                }
            }
            throw error();
        }
        if (text.regionMatches(true, start, "NULL", 0, 4))
        {
            pos = start + 4;
            return new ArithmeticExpression(new TypedOperand(ValueType.NULL, null));
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?").matcher(text);
        if (!m.find(start) || m.start() != start)
            throw error();
        pos = m.end();
        return new ArithmeticExpression(new TypedOperand(ValueType.NUMBER, new java.math.BigDecimal(m.group())));
    }

    private boolean accept(String symbol)
    {
        skipSpaces();
        if (!text.startsWith(symbol, pos))
            return false;
        pos += symbol.length();
        return true;
    }

    private int skipSpaces()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
        return pos;
    }

    private ExpressionParseException error()
    {
        return new ExpressionParseException(FunctionErrors.localize("Invalid expression syntax at position {0}.", pos + 1), pos + 1);
    }

    // ----- added for PseudoColumnVisitor: a column named in a connection property -----
    /** Reads [table.]column from the tokens; null when they hold anything else. */
    public static ColumnRef parseColumn(SqlTokenizer tz) throws OAuthException
    {
        SqlToken token = tz.next();
        if (token.kind != SqlToken.Kind.WORD && token.kind != SqlToken.Kind.QUOTED)
        {
            return null;
        }
        Token table = null;
        String name = token.text;
        if (tz.accept("."))
        {
            SqlToken part = tz.next();
            if (part.kind != SqlToken.Kind.WORD && part.kind != SqlToken.Kind.QUOTED)
            {
                return null;
            }
            table = new Token(null, null, name);
            name = part.text;
        }
        if (!tz.atEnd())
        {
            return null;
        }
        return new ColumnRef(table, name, name, null, token.kind == SqlToken.Kind.QUOTED, table == null ? null : table.getName());
    }
}
