package BrareBex;

/**
 * A task on a Database; subclasses tell the framework whether it is to run.
 */
abstract class DatabaseTask
{
  protected final Database database;

  protected DatabaseTask(Database db)
  {
    this.database = db;
  }

  /**
   * Tells the framework whether to run.
   */
  protected abstract boolean shouldRun();
}
