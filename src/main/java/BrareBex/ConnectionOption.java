package BrareBex;

/**
 * A named option of the core session (see ConverterHost.getOption), set by the provider.
 */
public final class ConnectionOption
{
    public static final ConnectionOption SupportTransaction = new ConnectionOption("SupportTransaction");

    private final String name;

    private ConnectionOption(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
