// Stand-in for the vendor's EDI configuration component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

import java.nio.charset.StandardCharsets;

/**
 * The settings of a ConfigWriter (active, data, mode, name, value); query(name) reads one back.
 */
class ConfigComponent extends ComponentSettings
{
  boolean initializing;

  ConfigComponent( Marker events, Object owner )
  {
  }

  public void setActive( boolean value ) throws ParseException { set( "Active", value ); }

  public void setData( byte[] value ) throws ParseException { set( "Data", new String( value, StandardCharsets.UTF_8 ) ); }

  public void setMode( int value ) throws ParseException { set( "Mode", value ); }

  public void setName( String value ) throws ParseException { set( "Name", value ); }

  public void setValue( String value ) throws ParseException { set( "Value", value ); }

  public String query( String name ) throws ParseException { return resolve( name ); }
}
