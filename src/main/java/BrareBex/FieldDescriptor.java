package BrareBex;

/**
 * A field read out of a structured value of a column: its path in the value (a member name or a dotted path; empty
 * for the whole value; "##value" for the value of a plain, non-structured one).
 */
public class FieldDescriptor
{
    private final String path;

    public FieldDescriptor(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
