package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A range of string values: the lower (min) and upper (max) bounds it is given, each a literal with its text, the
 * pattern the values match and the structure code of the range. Its label is its pattern.
 */
public class StringRange
{
    private final List<LiteralValue> mins = new ArrayList<LiteralValue>();
    private final List<LiteralValue> maxs = new ArrayList<LiteralValue>();
    private int structure;
    private String pattern;

    public void setStructure(int structure)
    {
        this.structure = structure;
    }

    public int getStructure()
    {
        return structure;
    }

    public void setPattern(String pattern)
    {
        this.pattern = pattern;
    }

    public boolean hasMin(int index)
    {
        return index < mins.size() && mins.get(index) != null;
    }

    public LiteralValue getMin(int index)
    {
        return mins.get(index);
    }

    public int getMaxCount()
    {
        return maxs.size();
    }

    public LiteralValue getMax(int index)
    {
        return maxs.get(index);
    }

    /** The text of the first lower bound, or null. */
    public String getMinValue()
    {
        return hasMin(0) ? getMin(0).getText() : null;
    }

    /** The text of the first upper bound, or null. */
    public String getMaxValue()
    {
        return maxs.isEmpty() || maxs.get(0) == null ? null : maxs.get(0).getText();
    }

    public String getLabel()
    {
        return pattern;
    }

    @Override
    public String toString()
    {
        return getLabel() + "[" + getMinValue() + "," + getMaxValue() + "]";
    }
}
