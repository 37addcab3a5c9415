/*
 * Sits between a CoreComponent and an optional CoreListener: the constructors create and preset
 * the component, writeLine, writeRow and readText pass input and queries to it, and each
 * CoreListener callback this object receives is forwarded to handler_ when one is set and dropped
 * otherwise. A ParseException from the component is rethrown inside WrappedException, which must
 * be unchecked because none of these methods declares throws.
 */
package BrareBex;

public class CoreWrapper implements CoreListener
{
  private CoreComponent parser = null;

  private CoreListener handler_ = null;

  public CoreWrapper()
  {
    this( null );
  } // constructor
    
  public CoreWrapper( CoreListener handler )
  {
    this( handler, null );
  } // constructor
    
  public CoreWrapper( CoreListener handler, Object owner )
  {
    handler_ = handler;
    try
    {
      // With no owner given, this wrapper fills both constructor arguments.
      parser = new CoreComponent( this, ( owner == null ) ? this : owner );
      // initializing is true only while the defaults are applied; a ParseException from a setter
      // skips the remaining setters.
      parser.initializing = true;
      parser.setActive( false );
      parser.setPrefix( "" );
      parser.setSuffix( "" );
      parser.setLocation( "" );
      parser.setIdentity( "" );
      parser.setStrict( false );
    } // try
    catch ( ParseException e )
    {
    } // catch
    parser.initializing = false;
  } // constructor

  public void writeLine( String lineMarker )
  {
    try
    {
      // Each call builds one ProtocolCommand from the marker and hands it to addInput.
      parser.addInput( new ProtocolCommand( lineMarker ) );
    } // try
    catch ( ParseException e )
    {
      throw new WrappedException( e );
    } // catch
  } // writeLine

  public void writeRow( int context, String afterLabel, String marker,
    String branchLabel
    )
  {
    try
    {
      // The four values go into a single ProtocolCommand, in the same order as the parameters.
      parser.addInput( new ProtocolCommand( context, afterLabel, marker, branchLabel ) );
    } // try
    catch ( ParseException e )
    {
      throw new WrappedException( e );
    } // catch
  } // writeRow

  public String readText( String script )
  {
    try
    {
      return parser.query( script );
    } // try
    catch ( ParseException e )
    {
      throw new WrappedException( e );
    } // catch
  } // readText

  @Override
  public void onConfirm( String lineMarker, String context, boolean[] outcome )
  {
    // The same array is passed on, so any value the handler writes into outcome reaches the
    // caller; with no handler it stays untouched.
    if ( handler_ != null )
      handler_.onConfirm( lineMarker, context, outcome );
  } // onConfirm

  @Override
  public void onError( int lineMarker, String context )
  {
    if ( handler_ != null )
      handler_.onError( lineMarker, context );
  } // onError

  @Override
  public void onData( String resultLabel, byte[] context )
  {
    if ( handler_ != null )
      handler_.onData( resultLabel, context );
  } // onData

  @Override
  public void onNotice( String resultType, String resultLabel, String messageLabel,
    String context
    )
  {
    if ( handler_ != null )
      handler_.onNotice( resultType, resultLabel, messageLabel, context );
  } // onNotice

  @Override
  public void onPacket( String messageType, String messageLabel, String marker,
    byte[] context
    )
  {
    if ( handler_ != null )
      handler_.onPacket( messageType, messageLabel, marker, context );
  } // onPacket

  @Override
  public void onAuthorize( byte[] handler, String messageType, String messageLabel,
    String resultLabel, boolean[] exitCondition
    )
  {
    // exitCondition is passed through the same way, so the handler's writes into it are visible to
    // the caller.
    if ( handler_ != null )
      handler_.onAuthorize( handler, messageType, messageLabel, resultLabel, exitCondition );
  } // onAuthorize

  @Override
  public void onStatus( String exitCondition )
  {
    if ( handler_ != null )
      handler_.onStatus( exitCondition );
  } // onStatus

} // class CoreWrapper

// ----- End of File -----
