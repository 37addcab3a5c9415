/*
 * GETDATE takes no arguments and returns whatever a fresh NowFunction evaluates for the same
 * context and arguments.
 */
package BrareBex;

public class GetDateFunction
  extends Function
{

  public GetDateFunction()
  {
    super( "GETDATE", 93, 0, 0 );
  } // constructor


  @Override
  public Object evaluate( final Context context, final Object[] argDb )
    throws Exception
  {
    checkArguments( argDb );

    return new NowFunction().evaluate( context, argDb );
  } // evaluate

} // class GetDateFunction

// ----- End of File -----
