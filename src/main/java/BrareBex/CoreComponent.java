// Stand-in for the vendor's EDI core component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded core component (prefix, suffix, location, identity, strictness) and the
 * certificate it is given as input; its owner reads them back by name with query.
 */
class CoreComponent extends ComponentSettings
{
  boolean initializing;

  CoreComponent( CoreListener listener, Object source )
  {
  }

  public void setActive( boolean value ) { set( "Active", value ); }

  public void setPrefix( String value ) { set( "Prefix", value ); }

  public void setSuffix( String value ) { set( "Suffix", value ); }

  public void setLocation( String value ) { set( "Location", value ); }

  public void setIdentity( String value ) { set( "Identity", value ); }

  public void setStrict( boolean value ) { set( "Strict", value ); }

  public void addInput( ProtocolCommand certificate ) { setCertificate( certificate ); }

  public String query( String name ) { return resolve( name ); }
}
