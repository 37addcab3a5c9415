package BrareBex;

/**
 * A limit on the rows of a result: how many to skip and how many at most to return (-1 for no limit).
 */
public class QueryLimit
{
    public final int offset;
    public final int count;

    public QueryLimit(int offset, int count)
    {
        this.offset = offset;
        this.count = count;
    }

    // ----- added for the SQL parser (front) -----
    /** 0: the count, 1: the offset. */
    public int getValue(int index)
    {
        return index == 0 ? count : offset;
    }
}
