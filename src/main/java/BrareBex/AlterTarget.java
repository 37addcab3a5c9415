package BrareBex;

/**
 * What an ALTER statement changes.
 */
public enum AlterTarget {
  USER,
  DATABASE
}
