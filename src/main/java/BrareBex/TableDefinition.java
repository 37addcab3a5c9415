package BrareBex;

/**
 * The definition of a table to create (CREATE TABLE) in a cache database.
 */
public class TableDefinition
{
}
