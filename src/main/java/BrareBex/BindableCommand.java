/*
 * Declares a command that accepts command text and bound values and is also a result set.
 */
package BrareBex;

interface BindableCommand
  extends CommandHandle, ResultSet2
{
  public void setCommand(String command)
    throws Exception;

  public void bindValues(Object[] values);
}
