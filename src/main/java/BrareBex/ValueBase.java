package BrareBex;

/**
 * Base of the values that expressions and rows carry; the subclasses hold the data. Values may be copied with clone().
 */
public class ValueBase implements Cloneable
{
}
