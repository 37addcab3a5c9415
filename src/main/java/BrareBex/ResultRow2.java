package BrareBex;

/**
 * A record whose values live in an item (a RowCursor). An output record is one that an operation may write to.
 */
public class ResultRow2 extends ConfigSource
{
    private final RowCursor cursor;
    private boolean output;

    public ResultRow2(RowCursor cursor)
    {
        this(cursor, false);
    }

    public ResultRow2(RowCursor cursor, boolean output)
    {
        this.cursor = cursor;
        this.output = output;
    }

    public RowCursor getCursor()
    {
        return cursor;
    }

    public boolean isOutput()
    {
        return output;
    }

    public void setOutput(boolean output)
    {
        this.output = output;
    }

    @Override
    public String get(String name)
    {
        return cursor.getAttr(name);
    }

    @Override
    public void put(String name, String value)
    {
        cursor.setAttr(name, value);
    }

    @Override
    public void putValue(String name, String value)
    {
        cursor.appendAttr(name, value);
    }

    public String getValue(String name)
    {
        return cursor.getAttr(name);
    }

    /** The value at the 1-based position of the name. */
    public String getValueAt(String name, int index)
    {
        return cursor.getAttrAt(name, index);
    }

    /** The value of the name as a whole number, -1 if it has none. */
    public int getIntValue(String name)
    {
        return TextUtil.toInt(cursor.getAttr(name), -1);
    }

    public void setValue(String name, String value)
    {
        cursor.setAttr(name, value);
    }

    /** Removes the values whose names match the pattern ("*" for all). */
    public void clear(String pattern)
    {
        cursor.clearAttr(pattern);
    }
}
