package BrareBex;

/**
 * The BoundTask class provides a base implementation of the BoundListener interface
 * which accepts the Database reference and runs only while its bound object is
 * present and not closed.
 */
class BoundTask extends DatabaseTask implements BoundListener
{
  /**
   * Instantiates the BoundTask class with the database reference.
   *
   * @param db The Database reference.
   */
  public BoundTask(Database db)
  {
    super(db);
  }

  /**
   * Sets the object bound to the execution.
   *
   * @param object The BoundObject to set.
   */
  public void setTarget(BoundObject object)
  {
    this.target = object;
  }

  /**
   * Tells the framework whether to run.
   *
   * @return True if a target is set and not closed, false if not.
   */
  @Override
  protected boolean shouldRun()
  {
    return target != null && !target.isClosed();
  }

  // Member variables
  private BoundObject target;
}
