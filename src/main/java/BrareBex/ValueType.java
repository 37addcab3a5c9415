package BrareBex;

/**
 * The kind of a SQL value.
 */
public enum ValueType
{
    NULL,
    BOOLEAN,
    NUMBER,
    STRING,
    DATETIME
}
