package BrareBex;

import java.util.Properties;

/**
 * The options of a DatasetConnection, by name.
 */
public class ConnectionOptions extends Properties
{
}
