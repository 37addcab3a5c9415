/*
 * Wraps a ConfigComponent: the constructors create and preset it, and readText forwards queries to
 * it, rethrowing any ParseException inside WrappedException.
 */
package BrareBex;

public class ConfigWriter implements Marker
{
  private ConfigComponent parser = null;

  private ConfigListener handler_ = null;

  public ConfigWriter()
  {
    this( null );
  } // constructor
    
  public ConfigWriter( ConfigListener handler )
  {
    this( handler, null );
  } // constructor
    
  public ConfigWriter( ConfigListener handler, Object owner )
  {
    handler_ = handler;
    try
    {
      // With no owner given, this object fills both constructor arguments.
      parser = new ConfigComponent( this, ( owner == null ) ? this : owner );
      // initializing is true only while the defaults are set; a ParseException from any setter
      // skips the setters after it.
      parser.initializing = true;
      parser.setActive( false );
      parser.setData( new byte [ 0 ] );
      parser.setMode( 1 );
      parser.setName( "" );
      parser.setValue( ""   );
    } // try
    catch ( ParseException e )
    {
    } // catch
    parser.initializing = false;
  } // constructor

  public String readText( String context )
  {
    try
    {
      return parser.query( context );
    } // try
    catch ( ParseException e )
    {
      throw new WrappedException( e );
    } // catch
  } // readText

} // class ConfigWriter

// ----- End of File -----
