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
}
