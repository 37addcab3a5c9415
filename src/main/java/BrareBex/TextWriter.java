/*
 * Wraps a WriterComponent: the constructors create it and preset empty request and response fields
 * with status text "ok", readText forwards queries and rethrows any ParseException inside
 * WrappedException, and onError and onData pass through to handler_ when one is set.
 */
package BrareBex;

  public class TextWriter implements WriterEvents
  {
    private WriterComponent parser = null;

    private WriterListener handler_ = null;

    public TextWriter()
    {
      this( null );
    } // constructor
    
    public TextWriter( WriterListener handler )
    {
      this( handler, null );
    } // constructor
    
    public TextWriter( WriterListener handler, Object owner )
    {
      handler_ = handler;
      try
      {
        // With no owner given, this object fills both constructor arguments.
        parser = new WriterComponent( this, ( owner == null ) ? this : owner );
        // initializing is true only while the defaults are set; a ParseException from a setter
        // leaves the later setters unapplied.
        parser.initializing = true;
        parser.setActive( false );
        parser.setRequestText( ""  );
        parser.setRequestData(      new byte [ 0 ] );
        parser.setContentType( ""  );
        parser.setCharset(    ""  );
        parser.setStatusText( "ok" );
        parser.setResponseData(  new byte [ 0 ] );
        parser.setSource( "" );
        parser.setTarget( "" );
      } // try
      catch ( ParseException e )
      {
      } // catch
      parser.initializing = false;
    } // constructor

    public String readText( String path )
    {
      try
      {
        return parser.query( path );
      } // try
      catch ( ParseException e )
      {
        throw new WrappedException( e );
      } // catch
    } // readText

    @Override
    public void onError( int handler, String context )
    {
      // Without a handler, the event is dropped.
      if ( handler_ != null )
        handler_.onError( handler, context );
    } // onError

    @Override
    public void onData( String lineMarker, byte[] result )
    {
      if ( handler_ != null )
        handler_.onData( lineMarker, result );
    } // onData

  } // class TextWriter

// ----- End of File -----
