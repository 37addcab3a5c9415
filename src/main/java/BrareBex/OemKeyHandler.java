package BrareBex;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the OEM keys given to the driver, by slot.
 */
public class OemKeyHandler
{
    private final ConcurrentHashMap<Integer, String> keys = new ConcurrentHashMap<Integer, String>();

    public void setKey(int slot, String key)
    {
        if (key == null)
        {
            keys.remove(slot);
        }
        else
        {
            keys.put(slot, key);
        }
    }
}
