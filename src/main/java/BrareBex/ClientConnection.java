/*
 * Adapts a client channel to a ProtocolWriter: each send method hands its payload to the writer,
 * keyed by this connection's user name. The connection also holds transaction state and a
 * compression flag that only covers the next packet. The constructor attaches the socket before it
 * stores the writer and user.
 */
package BrareBex;

import java.net.Socket;

public class ClientConnection extends ProtocolEngine implements ClientChannel,Cloneable
{
 private ProtocolWriter protocol = null; // protocol writer
 private int packetFlags = 0;
 protected boolean inTransaction = false;
 protected String user = null;// user name
 /**
  * Starts as the class-wide sharedBuffer, so every instance begins by pointing at the same array.
  */
 private byte[] defaultBuffer = ClientConnection.sharedBuffer;
  
 // ======== constructor ==========
 ClientConnection( ProtocolWriter protocol, Socket s, Object u, String user )
 {  super( null, u ); attach( s );
    this.protocol = protocol;
    this.user = user;

 }

 /**
  * Does nothing when the context has no client object.
  */
 public void setClientName( String name )
 {  if( context.getClient() != null )
        context.getClient().setName(name);
 }
 
 /**
  * Falls back to "*" instead of failing when no client is attached to the context.
  */
 public String getClientName()
 {
  if( context.getClient() != null )
      return( context.getClient().getName() );
  else
      return( "*" );
 }


 @Override
 public void setInTransaction( boolean b )
 {  inTransaction = b;
 }

 @Override
 public boolean isInTransaction()
 {  return inTransaction;
 }

 public String getUser()
 { return user;
 }

 /**
  * Stores 16 when compressed and 0 otherwise; writeBytes resets it, so the value only affects the
  * next packet written.
  */
 @Override
 public void updateCompressionFlag()
 {  packetFlags = isCompressed() ? 16 : 0;
 }
 
 @Override
 public void sendError( int code, String m )
 {  protocol.writeError( (Object)user, code, m );
 }
 
 @Override
 public void flushResults()
 {  protocol.flush( user );
 }

 /**
  * When the flag is set, b must hold at least four bytes for the header check; when the flag is
  * zero, the header is never read.
  */
 @Override
 public void writeBytes( byte[] b, boolean encrypt )
 {  
    // once the compression flag is set, a packet with this header is dropped
    if( packetFlags > 0 && b[0]==0x14 && b[1] == 0x00 && b[2] == 0x00 && b[3] == 0x0C )
    {  packetFlags = 0;
       return;
    }    
    // Reset on this path as well, so a set flag never carries past a single write.
    packetFlags = 0;
    protocol.writePacket( (Object)user, b, encrypt );
 }

 @Override
 public void sendNotice( int code, String m )
 { protocol.writeNotice( (Object)user, code, m );
 }
  
 @Override
 public void sendMessage( int code, String m )
 { protocol.writeMessage( (Object)user, code, m );
 }
  
 @Override
 public void sendResultSet( byte[] rs, String tables, String labels, String types, boolean[] nulls )
 { protocol.writeResultSet( user, rs, tables, labels, types, nulls );
 }
 
 @Override
 public void sendCommand( String cmd )
 { protocol.writeCommand( user, cmd );
 }

 @Override
 public void sendBinaryRows( String tab, byte[] rs, String tables, String labels, String types, boolean[] nulls )
 { protocol.writeResultSet( user, rs, tables, labels, types, nulls );
 }

 @Override
 public void sendStatus( String cmd, String s )
 { protocol.writeCommand( user, s );
 }
 
  @Override
  public void sendColumnMetadata( String tabName, String tables, String labels, int[] cases, String[] schemes, String[] cats, String[] cols )
 { 
      protocol.writeColumnMetadata( user, tables, labels, cases, schemes, cats, cols );
 }

  /**
   * Cloning always fails with error code 702, even though the class declares Cloneable.
   */
  @Override
  public Object clone()
  { throw new DriverException( 702, "Clone is not supported by Connection." );                 
  }
}
