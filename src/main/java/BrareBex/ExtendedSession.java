package BrareBex;

import java.util.Map;

/**
 * The session of a driver connection: a ConverterHost with its state (0 created, 1 open, 2 closed)
 * and, when attached to one, the server session.
 */
public class ExtendedSession extends ConverterHost
{
    private final Object serverSession;
    private int state;

    public ExtendedSession(Map<String, String> settings, Object serverSession)
    {
        super(settings);
        this.serverSession = serverSession;
    }

    @Override
    public void open() throws Exception
    {
        super.open();
        state = 1;
    }

    @Override
    public void close()
    {
        super.close();
        state = 2;
    }

    public Object getServerSession()
    {
        return serverSession;
    }

    public int getState()
    {
        return state;
    }
}
