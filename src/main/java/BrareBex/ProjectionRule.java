package BrareBex;

/**
 * The select list of a statement: the rows keep only the columns it names.
 */
public class ProjectionRule implements Rule
{
}
