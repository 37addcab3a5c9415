package BrareBex;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The objects that a connection keeps for its session, by name (for example "JSONViewsInstance").
 */
public class ObjectCache extends ConcurrentHashMap<String, Object>
{
}
