package BrareBex;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SQL functions the engine evaluates, by name (case does not matter). The text functions (ATAN, DATEADD, ...)
 * take their arguments as text.
 */
public class FunctionRegistry
{
    private final Map<String, Function> functions = new TreeMap<String, Function>(String.CASE_INSENSITIVE_ORDER);

    public FunctionRegistry()
    {
        Function[] builtIn = { new DateDiffFunction(), new DateFormatFunction(), new DateTimeFromPartsFunction(),
            new DateTruncFunction(), new DateTruncFunction2(), new DayNameFunction(), new DayOfWeekFunction(), new ExpressionFunction(),
            new FileModifiedTimeFunction(), new FirstDayOfMonthFunction(), new FormatFunction(), new FromDaysFunction(),
            new GetDateFunction(), new GetUtcDateFunction(), new HourFunction(), new IsDateFunction(),
            new JsonAvgFunction(), new JsonExtractFunction(), new JsonMaxFunction(), new JsonMinFunction(),
            new JsonSumFunction(),
            new LastMonthFunction(), new LastWeekdayFunction(), new LengthFunction(), new ModFunction(),
            new MonthNameFunction(), new NowFunction(), new PositionFunction(), new QuarterStartFunction(),
            new SwitchFunction() };
        for (Function f : builtIn)
        {
            register(f);
        }
        register(new TextArguments("ATAN", new AtanFunction()));
        register(new TextArguments("CEILING", new CeilingFunction()));
        register(new TextArguments("CHAR", new CharFromCodeFunction()));
        register(new TextArguments("DATEADD", new DateAddFunction()));
        register(new TextArguments("MEDIAN", new MedianFunction()));
    }

    public void register(Function function)
    {
        functions.put(function.getName(), function);
    }

    /** The function of the name, or null. */
    public Function lookup(String name)
    {
        return functions.get(name);
    }

    /** The value of the named function for the argument values; an unknown name is an error. */
    public Object evaluate(String name, Context context, Object[] args) throws Exception
    {
        Function function = lookup(name);
        if (function == null)
        {
            throw FunctionErrors.create("Function", "The function [{0}] is not supported.", name);
        }
        return function.evaluate(context, args);
    }

    /** A text function called with its argument values written as text (null stays null). */
    private static final class TextArguments extends Function
    {
        private final ScalarFunctionHandler handler;

        TextArguments(String name, ScalarFunctionHandler handler)
        {
            super(name, 12, 0, 0xff);
            this.handler = handler;
        }

        @Override
        public Object evaluate(Context context, Object[] args) throws Exception
        {
            String[] text = new String[args == null ? 0 : args.length];
            for (int i = 0; i < text.length; i++)
            {
                text[i] = converter.asString(args[i], null);
            }
            return handler.evaluate(text);
        }
    }
}
