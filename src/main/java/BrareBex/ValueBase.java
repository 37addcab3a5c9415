package BrareBex;

/**
 * Base of the values that expressions and rows carry; the subclasses hold the data. Values may be copied with clone().
 */
public class ValueBase implements Cloneable
{

    private Object value;
    private Object display;
    private int type;

    public ValueBase()
    {
    }

    /** A value with the form it is shown in. */
    public ValueBase(Object value, Object display)
    {
        this.value = value;
        this.display = display;
    }

    public Object getValue()
    {
        return value;
    }

    /** The java.sql.Types code of the value. */
    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /** The form the value is shown in, else the value's text. */
    @Override
    public String toString()
    {
        return display != null ? display.toString() : String.valueOf(value);
    }

    // ----- added for AbstractResultColumn (metadata) -----
    public void setValue(Object value)
    {
        this.value = value;
    }
}
