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

    public ResolvedType(int dataType, int size, int precision, int scale)
    {
        this.dataType = dataType;
        this.size = size;
        this.precision = precision;
        this.scale = scale;
    }
}
