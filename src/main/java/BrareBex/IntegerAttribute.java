package BrareBex;

/**
 * This class represents an integer {@link Attribute}.
 */
class IntegerAttribute extends Attribute
{
    /**
     * The value of the INTEGER {@link Attribute}.
     */
    int value;
    
    /**
     * Creates a new INTEGER {@link Attribute}.
     */
    public IntegerAttribute()
    {
        tag = 2;
    }
    
    /**
     * Encodes this {@link Attribute}.
     * 
     * @param output
     *        the {@link DerOutput} to encode to.
     */
    @Override
    public void encode(DerOutput output) throws ParseException
    {
        output.writeInt(value, tag);
    }
    
    /**
     * Decodes the contents of this {@link Attribute}. 
     */
    @Override
    protected void decode()
    {
        if (length > 4)
        {
            throw new ParseException(446,"Error decoding.");
        }
        value = (data[0] & 0x80) != 0 ? -1 : 0;
        for (int i = 0; i < length; i++)
        {
            value = value << 8 | data[i] & 0xFF;
        }
    }
}
