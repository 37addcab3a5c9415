/*
 * SSLSocketFactory wrapper that delegates socket creation to a given factory, or to the platform
 * default when none is given. It then restricts each created socket to the configured cipher
 * suites and TLS versions. Cipher suites come as a semicolon list, where null, empty or "*" keeps
 * the delegate's defaults. TLS versions come as a bit mask matched against the TlsVersions tables,
 * where 0 leaves protocols untouched.
 */
package BrareBex;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {

    private SSLSocketFactory	delegate     = null;
    /**
     * Null means the socket keeps the delegate's enabled suites.
     */
    private String[]			cipherSuites = null;
    /**
     * Bit mask over TlsVersions.protocolFlags; 0 skips protocol selection entirely.
     */
    private int					tlsVersions  = 0;

    public TlsSocketFactory( final String cipherSuites, final int tlsVersions, final SSLSocketFactory factory ) {
        super();
        if ( factory == null ) {
            this.delegate = (SSLSocketFactory)SSLSocketFactory.getDefault();
        }
        else {
            this.delegate = factory;
        }
        if ( cipherSuites != null && cipherSuites.length() > 0 && !cipherSuites.equalsIgnoreCase( "*" ) ) {
            // For example, "A;B" becomes ["A", "B"]; entries are not trimmed, so spaces after a
            // semicolon stay part of the suite name.
            this.cipherSuites = cipherSuites.split( ";" );
        }
        this.tlsVersions = tlsVersions;
    }

    public TlsSocketFactory() {
        this( null, 0, null );
    }

    /**
     * Walks TlsVersions.protocolFlags in table order and, for each flag set in the mask, adds the
     * matching protocolNames entry if the socket supports exactly that name. The result therefore
     * follows table order, not mask order. If two flags are set and the socket supports only one
     * of them, a one-element array is returned.
     */
    public static String[] selectProtocols( final int selectedProtocols, final String[] supportedProtocols ) {
        final Vector protocolsToEnable = new Vector();
        final StringBuilder protocolString = new StringBuilder();
        for ( int i = 0; i < TlsVersions.protocolFlags.length; i++ ) {
            if ( (selectedProtocols & TlsVersions.protocolFlags[i]) != 0 ) {
                final int lengthBefore = protocolString.length();
                for ( int j = 0; j < supportedProtocols.length; j++ ) {
                    if ( TlsVersions.protocolNames[i].equals( supportedProtocols[j] ) ) {
                        protocolsToEnable.addElement( TlsVersions.protocolNames[i] );
                        protocolString.append( (protocolString.length() > 0) ? ("; " + TlsVersions.protocolNames[i]) : TlsVersions.protocolNames[i] );
                        break;
                    }
                }
                if ( lengthBefore == protocolString.length() ) {}
            }
        }
        // No requested version matched, which includes masks whose bits are not in the table; this
        // throws instead of returning an empty array.
        if ( protocolString.length() == 0 ) {
            final Exception ex = new Exception( "The specified TLS versions are not supported in this runtime environment." );
            throw new DriverException( ex );
        }
        return (String[])protocolsToEnable.toArray( new String[protocolsToEnable.size()] );
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    /**
     * Restrictions are applied before each createSocket returns, so they are in place before the
     * caller's first I/O triggers the handshake.
     */
    private void configureSocket( final SSLSocket socket ) {
        if ( this.cipherSuites != null && this.cipherSuites.length > 0 ) {
            socket.setEnabledCipherSuites( this.cipherSuites );
        }
        if ( this.tlsVersions != 0 ) {
            final String[] protocolsToEnable = selectProtocols( this.tlsVersions, socket.getSupportedProtocols() );
            // selectProtocols never returns an empty array, so in practice this check only guards
            // the call result.
            if ( protocolsToEnable != null && protocolsToEnable.length > 0 ) {
                socket.setEnabledProtocols( protocolsToEnable );
            }
        }
    }

    @Override
    public Socket createSocket( final Socket socket, final String host, final int port, final boolean autoClose ) throws IOException {
        // Layers TLS over an existing connected socket; autoClose is passed through to decide
        // whether closing the TLS socket closes the underlying one.
        final SSLSocket sslSocket = (SSLSocket)this.delegate.createSocket( socket, host, port, autoClose );
        this.configureSocket( sslSocket );
        return sslSocket;
    }

    @Override
    public Socket createSocket( final String host, final int port ) throws IOException, UnknownHostException {
        final SSLSocket socket = (SSLSocket)this.delegate.createSocket( host, port );
        this.configureSocket( socket );
        return socket;
    }

    @Override
    public Socket createSocket( final String host, final int port, final InetAddress localhost, final int localPort ) throws IOException, UnknownHostException {
        final SSLSocket socket = (SSLSocket)this.delegate.createSocket( host, port, localhost, localPort );
        this.configureSocket( socket );
        return socket;
    }

    @Override
    public Socket createSocket( final InetAddress host, final int port ) throws IOException {
        final SSLSocket socket = (SSLSocket)this.delegate.createSocket( host, port );
        this.configureSocket( socket );
        return socket;
    }

    @Override
    public Socket createSocket( final InetAddress address, final int port, final InetAddress localAddress, final int localPort ) throws IOException {
        final SSLSocket socket = (SSLSocket)this.delegate.createSocket( address, port, localAddress, localPort );
        this.configureSocket( socket );
        return socket;
    }
}
