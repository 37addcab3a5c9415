package BrareBex;

/**
 * An element of a script, named in the errors it raises.
 */
public interface ScriptElement {
}
