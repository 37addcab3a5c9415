package BrareBex;

/**
 * Which columns of a table to list (ConverterHost.getColumns); a plain query lists all of them.
 */
public class ColumnQuery
{
}
