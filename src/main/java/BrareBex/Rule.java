package BrareBex;

/**
 * A rule that a REST operation applies to the statements of a kind (a filter, a projection, ...).
 */
public interface Rule
{
  enum OperationType { SELECT, INSERT, UPDATE, DELETE }
}
