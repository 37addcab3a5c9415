package BrareBex;

/**
 * Definition class for fixed width fields
 *
 */
public class FixedWidthField extends FieldDefinition
{

    /**
     * Constructs a new fixed width field.
     *
     * @param value
     *            field value
     * @param border
     *            field border
     */
    public FixedWidthField(Object value, Object border)
    {
        super(value, border, 7);
    }

    /**
     * Set the length of the fixed width field
     *
     * @param width
     *            width of the field
     */
    public void setLength(int width)
    {
        setWidth(width);
    }

}
