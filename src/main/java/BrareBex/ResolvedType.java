package BrareBex;

/**
 * The type that an expression resolves to: a java.sql.Types code with its size, precision and scale.
 */
public class ResolvedType
{
    public final int dataType;
    public final int size;
    public final int precision;
    public final int scale;
    /** The kind of value of the type code. */
    public final ValueType valueType;

    public ResolvedType(int dataType, int size, int precision, int scale)
    {
        this.dataType = dataType;
        this.size = size;
        this.precision = precision;
        this.scale = scale;
        switch (dataType)
        {
            case 0:
                valueType = ValueType.NULL;
                break;
            case -7:
            case 16:
                valueType = ValueType.BOOLEAN;
                break;
            case -6: case 5: case 4: case -5: case 6: case 7: case 8: case 2: case 3:
                valueType = ValueType.NUMBER;
                break;
            case 91: case 92: case 93:
                valueType = ValueType.DATETIME;
                break;
            default:
                valueType = ValueType.STRING;
        }
    }
}
