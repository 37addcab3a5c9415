package BrareBex;

/**
 * The WHERE of a statement: what the request does not filter is filtered on the rows it returns.
 */
public class FilterRule implements Rule
{
}
