/*
 * Adds no members of its own; it only extends ErrorLog.
 */
package BrareBex;

public interface DataSourceFacade extends ErrorLog
{
}
