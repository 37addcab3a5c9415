package BrareBex;

/**
 * Listens to a result column (ResultColumn.setListener); the base column keeps no listener.
 */
public interface ColumnListener
{
}
