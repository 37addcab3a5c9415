package BrareBex;

/**
 * The database a DatabaseTask works on.
 */
interface Database
{
}
