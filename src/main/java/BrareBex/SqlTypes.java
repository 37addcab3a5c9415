package BrareBex;

/**
 * Sizes of the java.sql.Types types.
 */
public class SqlTypes
{
    /**
     * The column size, precision and scale of a value of the type: the given ones, else the type's own (a DECIMAL
     * 18,0; a text 0, no limit). An unsigned BIGINT has 20 digits.
     */
    public static int[] typeInfo(ConverterHost session, int sqlType, Integer size, Integer precision, Integer scale, boolean unsigned)
    {
        int p;
        int s = 0;
        switch (sqlType)
        {
            case -7: case 16: p = 1; break;
            case -6: p = 3; break;
            case 5: p = 5; break;
            case 4: p = 10; break;
            case -5: p = unsigned ? 20 : 19; break;
            case 7: p = 7; break;
            case 6: case 8: p = 15; break;
            case 2: case 3: p = 18; break;
            case 91: p = 10; break;
            case 92: p = 8; break;
            case 93: p = 23; s = 3; break;
            default: p = 0; break;
        }
        if (precision != null)
        {
            p = precision;
        }
        if (scale != null)
        {
            s = scale;
        }
        return new int[] { size != null ? size : p, p, s };
    }
}
