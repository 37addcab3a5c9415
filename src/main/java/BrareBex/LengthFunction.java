package BrareBex;

/**
 * LEN: length of the string argument, 0 for an empty string, null for a null argument.
 */
public class LengthFunction
  extends Function
{

  public LengthFunction()
  {
    super( "LEN", 4, 1, 1 );
  } // constructor


  @Override
  public Object evaluate( final Context context, final Object[] argDb )
    throws Exception
  {
    checkArguments( argDb );

    if ( isNull( argDb[ 0 ] ) )
      return null;

    final String testString = converter.asString( argDb[ 0 ], (String)null );
    return ( StringUtils.isEmpty( testString ) ) ? 0 : testString.length();
  } // evaluate

} // class LengthFunction

// ----- End of File -----
