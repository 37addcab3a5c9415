package BrareBex;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the request and response settings of a text writer; query(name) reads one back.
 */
public class WriterComponent
{
  public boolean initializing = false;

  private WriterEvents events;
  private Object owner;
  private Map<String, Object> settings = new LinkedHashMap<String, Object>();

  public WriterComponent( WriterEvents events, Object owner )
  {
    this.events = events;
    this.owner = owner;
  } // constructor

  public void setActive( boolean active ) throws ParseException
  {
    put( "Active", active );
  }

  public void setRequestText( String text ) throws ParseException
  {
    put( "RequestText", text );
  }

  public void setRequestData( byte[] data ) throws ParseException
  {
    put( "RequestData", data );
  }

  public void setContentType( String contentType ) throws ParseException
  {
    put( "ContentType", contentType );
  }

  public void setCharset( String charset ) throws ParseException
  {
    if ( charset.length() > 0 && !Charset.isSupported( charset ) )
      throw new ParseException( 304, "Unsupported charset: " + charset + "." );
    put( "Charset", charset );
  }

  public void setStatusText( String status ) throws ParseException
  {
    put( "StatusText", status );
  }

  public void setResponseData( byte[] data ) throws ParseException
  {
    put( "ResponseData", data );
  }

  public void setSource( String source ) throws ParseException
  {
    put( "Source", source );
  }

  public void setTarget( String target ) throws ParseException
  {
    put( "Target", target );
  }

  /**
   * Returns the named setting as text (byte data in the charset set); an unknown name is an error.
   */
  public String query( String name ) throws ParseException
  {
    for ( Map.Entry<String, Object> e : settings.entrySet() )
    {
      if ( e.getKey().equalsIgnoreCase( name ) )
      {
        Object v = e.getValue();
        if ( v instanceof byte[] )
        {
          String cs = (String) settings.get( "Charset" );
          return new String( (byte[]) v, Charset.forName( cs == null || cs.length() == 0 ? "UTF-8" : cs ) );
        }
        return String.valueOf( v );
      }
    }
    throw new ParseException( 304, "Unknown setting: " + name + "." );
  } // query

  private void put( String name, Object value )
  {
    settings.put( name, value );
    if ( !initializing && events != null && value instanceof byte[] )
      events.onData( name, (byte[]) value );
  }
} // class WriterComponent
