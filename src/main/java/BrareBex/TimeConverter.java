package BrareBex;

/**
 * Converts the values of a TIME column; with KeepRawStringDataTypes holding TIME, texts are read out as they are.
 */
public class TimeConverter extends DateTimeConverter
{
    @Override
    public Object convert(Object inObj, int outType, int outLen) throws OAuthException
    {
        if (keepRawStrings && outType == 12 && inObj instanceof String)
        {
            return inObj;
        }
        return super.convert(inObj, outType, outLen);
    }
}
