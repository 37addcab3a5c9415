package BrareBex;

/**
 * Base of the nodes of a parsed XML document; nodes can be cloned.
 */
public abstract class NodeBase implements Cloneable
{
}
