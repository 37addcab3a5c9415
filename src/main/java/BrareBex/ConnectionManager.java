package BrareBex;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Keeps the open sessions of the process; a connection opens its session here and releases it on close.
 */
public class ConnectionManager
{
    private static final ConnectionManager instance = new ConnectionManager();

    private final Set<ConverterHost> sessions =
        Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<ConverterHost, Boolean>()));

    public static ConnectionManager getInstance()
    {
        return instance;
    }

    public void open(ConverterHost session)
        throws Exception
    {
        session.open();
        sessions.add(session);
    }

    /**
     * Closes the session and forgets it.
     */
    public void release(ConverterHost session)
    {
        if (session != null)
        {
            sessions.remove(session);
            session.close();
        }
    }
}
