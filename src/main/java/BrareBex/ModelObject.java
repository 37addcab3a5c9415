package BrareBex;

/**
 * Base of the model's objects (rules, named texts): they can be copied with clone().
 */
public abstract class ModelObject implements Cloneable
{
}
