package BrareBex;

import java.util.EventObject;

/**
 * An event from a source, with its id and its state.
 */
public class BaseEvent extends EventObject
{
    protected final Object id;
    protected int state;

    public BaseEvent(Object source, Object id)
    {
        super(source);
        this.id = id;
    }

    public void setState(int state)
    {
        this.state = state;
    }
}
