package BrareBex;

/**
 * The unit of work a result belongs to (ResultSet2.setJob).
 */
public interface Job
{
}
