package BrareBex;

/**
 * Keeps the open sessions of the process; a connection opens its session here and releases it on close.
 */
public class ConnectionManager
{
    private static final ConnectionManager instance = new ConnectionManager();

    public static ConnectionManager getInstance()
    {
        return instance;
    }

    public void open(ConverterHost session)
        throws Exception
    {
        session.open();
    }

    /**
     * Closes the session.
     */
    public void release(ConverterHost session)
    {
        if (session != null)
        {
            session.close();
        }
    }
}
