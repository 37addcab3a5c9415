/*
 * Ascending or descending order, as two enum constants.
 */
package BrareBex;

public enum SortOrder 
{
	Asc,
	Desc
}
