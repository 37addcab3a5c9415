package BrareBex;

/**
 * Follows the progress of a cursor reading its rows (ResultSet2.setMonitor).
 */
public interface ProgressMonitor
{
}
