package BrareBex;

/**
 * Takes the object an execution is bound to.
 */
interface BoundListener
{
  void setTarget(BoundObject object);
}
