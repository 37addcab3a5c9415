package BrareBex;

/**
 * A node of a parsed SQL query that visitors and rules walk.
 */
public interface QueryNode
{
}
