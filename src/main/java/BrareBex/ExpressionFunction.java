/*
 * Evaluates the EXPR query function in one of two forms. With three arguments, it maps an operator
 * symbol to an Operator and applies it to two typed operands. With any other accepted count, it
 * parses and evaluates a string expression or passes a non-string value through. Either result is
 * finally converted to the context's result type when one is set.
 */
package BrareBex;

/**
 * This class represents a simple EXPR function of the query language.
 * 
 */
public class ExpressionFunction extends Function
{
  private boolean deterministic = false;

  /**
   * Constructs a new function.
   */
  public ExpressionFunction()
  {
    this(false);
  }

  /**
   * Constructs a new function.
   * 
   * @param deterministic
   *          a boolean indicating if the function is always deterministic
   */
  public ExpressionFunction(boolean deterministic)
  {
    super("EXPR", -99, 1, 3);
    this.deterministic = deterministic;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isDeterministic()
  {
    return deterministic;
  }
   
  /**
   * Matches the symbol exactly against seven operators. Any other text, including the empty string
   * that evaluate substitutes for a null first argument, raises the localized syntax error.
   */
  public static Operator parseOperator(String symbol) throws Exception {
    if(symbol.equals("||"))
    {
      return Operator.CONCAT;
    }
    else if(symbol.equals("+"))
    {
      return Operator.PLUS;
    }
    else if(symbol.equals("-"))
    {
      return Operator.MINUS;
    }
    else if(symbol.equals("*"))
    {
      return Operator.MULTIPLY;
    }
    else if(symbol.equals("/"))
    {
      return Operator.DIVIDE;
    }
    else if(symbol.equals("%"))
    {
      return Operator.MODULUS;
    }
    else if(symbol.equals("&"))
    {
      return Operator.BitwiseAND;
    }
    else
    {
       throw FunctionErrors.create("Function", FunctionErrors.localize("Invalid expression syntax {0}.", new Object[]
       { symbol }), new Object[0]);
    }
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public Object evaluate(Context context, Object[] arguments) throws Exception {
    checkArguments(arguments);
    Object result;
    if (arguments.length == 3) {
      Operator operator = parseOperator(arguments[0] != null ? arguments[0].toString() : "");
      TypedOperand operand = null;
      // Null-like arguments become NULL-typed operands rather than Java nulls, so apply always
      // receives two TypedOperand objects.
      if (isNull(arguments[1]))
        operand = new TypedOperand(ValueType.NULL, null);
      else
        operand = TypedOperand.of(arguments[1]);
      TypedOperand other = null;
      if (isNull(arguments[2]))
        other = new TypedOperand(ValueType.NULL, null);
      else
        other = TypedOperand.of(arguments[2]);
      TypedOperand value = TypedOperand.apply(operator, operand, other);
      // A NULL-typed outcome is returned as Java null instead of its wrapped value.
      if (value.getType() == ValueType.NULL)
        result = null;
      else
        result = value.getValue();
    } else {
      if (arguments[0] instanceof String) {
        String expr = (String) arguments[0];
        // Blank text skips parsing and is returned exactly as given.
        if (TextUtil.isBlank(expr)) {
          result = expr;
        } else {
          try {
            // The parsed expression is evaluated with a null context, so it cannot read values
            // from the query context.
            result = ExpressionParser.parse(expr).evaluate(null);
          } catch (ExpressionParseException e) {
            String text = "";
            // Builds a caret under the failing character. For position 3, two spaces then ^ are
            // appended, which puts the caret under the third character of expr. Position 0 or less
            // adds no caret, so the message carries empty text.
            if (e.getPosition() > 0) {
              // show the expression with a caret under the failing position
              text += TextUtil.LINE_SEPARATOR + expr + TextUtil.LINE_SEPARATOR;
              for (int i = 0; i < e.getPosition() - 1; i++)
                text += " ";
              text += "^";
            }
             throw FunctionErrors.create("Function", FunctionErrors.localize("Invalid expression syntax {0}.", new Object[]
               { text }), new Object[0]);
          }
        }
      } else
        result = arguments[0];
    }
    // The result is converted only when the context supplies a type, using its value type and
    // precision.
    ResolvedType type = context.getResultType();
    if (type != null)
      result = ValueConverter.convert(result, type.valueType, type.precision, null);
    return result;
  }  
}
