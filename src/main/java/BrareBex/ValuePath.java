package BrareBex;

/**
 * The path under which a {@link ValueSource} keeps a list of values (the key of its lists by path).
 */
interface ValuePath
{
}
