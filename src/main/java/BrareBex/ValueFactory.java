package BrareBex;

/**
 * Makes setting values from text and sets them up for use.
 */
interface ValueFactory
{
    ConnectionSettings2 createValue(String value);

    void apply(ConnectionSettings2 value);
}
