package BrareBex;

import java.util.Hashtable;

/**
 * Options handed to a result (ResultSet2.setOptions) by name.
 */
public class ResultOptions extends Hashtable<String, Object>
{
}
