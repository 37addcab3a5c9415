package BrareBex;

/**
 * Definition of a field: its value, its border and its kind, with the width it takes.
 */
public class FieldDefinition
{
    protected final Object value;
    protected final Object border;
    protected final int kind;
    protected int width;

    public FieldDefinition(Object value, Object border, int kind)
    {
        this.value = value;
        this.border = border;
        this.kind = kind;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }
}
