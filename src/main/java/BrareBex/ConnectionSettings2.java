package BrareBex;

/**
 * A connection setting's value as text, with the settings it is read against.
 */
class ConnectionSettings2
{
    private final String value;
    private SettingsSource context;

    ConnectionSettings2(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public SettingsSource getContext()
    {
        return context;
    }

    public void setContext(SettingsSource context)
    {
        this.context = context;
    }
}
