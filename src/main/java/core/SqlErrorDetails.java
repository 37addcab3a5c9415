package core;

import java.util.Map;

/**
 * What the driver knows of an error: its message, code, source and further properties.
 */
public class SqlErrorDetails
{
    private final String message;
    private final int errorCode;
    private final String source;
    private final Map<String, String> properties;

    public SqlErrorDetails(String message, int errorCode, String source, Map<String, String> properties)
    {
        this.message = message;
        this.errorCode = errorCode;
        this.source = source;
        this.properties = properties;
    }

    public String getMessage()
    {
        return message;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getSource()
    {
        return source;
    }

    public Map<String, String> getProperties()
    {
        return properties;
    }
}
