package BrareBex;

/**
 * Process-wide registry of the driver.
 */
public class DriverRegistry
{
    private static final OemKeyHandler oemKeyHandler = new OemKeyHandler();

    /**
     * Returns the handler that keeps the OEM keys given through the connection's client info.
     */
    public static OemKeyHandler getOemKeyHandler()
    {
        return oemKeyHandler;
    }
}
