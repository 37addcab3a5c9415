package BrareBex;

import java.math.BigDecimal;

/**
 * Reads and writes the numbers of text functions.
 */
public final class NumberUtil
{
    private NumberUtil()
    {
    }

    /** Reads the text as a double into result[0]; false when it is not a number. */
    public static boolean tryParse(String text, double[] result)
    {
        if (text == null)
        {
            return false;
        }
        try
        {
            result[0] = Double.parseDouble(text.trim());
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** Raises the error of a function given a text that is not a number. */
    public static void reportInvalidNumber(String function, String text) throws OAuthException
    {
        throw FunctionErrors.create(function, "The value [{0}] is not a valid number.", text);
    }

    /** The text as a decimal, or the default when it is empty or not a number. */
    public static BigDecimal toDecimal(String text, BigDecimal defaultValue)
    {
        if (text == null || text.trim().length() == 0)
        {
            return defaultValue;
        }
        try
        {
            return new BigDecimal(text.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    public static String toText(BigDecimal value)
    {
        return value.toPlainString();
    }
}
