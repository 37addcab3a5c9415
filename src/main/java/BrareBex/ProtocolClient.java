/*
 * Wraps a ProtocolEngine and registers itself as that engine's listener. Each engine callback is
 * passed on unchanged to an optional ProtocolEvents object and is dropped when none was supplied.
 * The constructor creates the engine and applies a fixed set of defaults while the engine's
 * configuring flag is set. The public operations delegate to the engine and rethrow its checked
 * DriverException as an unchecked ProtocolRuntimeException, so callers need no throws clause.
 */
package BrareBex;

import javax.net.ssl.SSLSocket;

public class ProtocolClient implements ProtocolListener {
    private ProtocolEngine engine = null;
    private ProtocolEvents listener = null;

    public ProtocolClient() { this(null); }
    public ProtocolClient(ProtocolEvents events) { this(events, null); }

    public ProtocolClient(ProtocolEvents events, Object userData) {
        listener = events;
        try {
            // When no user data is given, the client itself is handed to the engine as its user
            // data.
            engine = new ProtocolEngine(this, userData != null ? userData : this);
            // set while the defaults below are applied, cleared afterwards
            engine.configuring = true;
            // If any setter throws, the defaults after it are skipped silently, and the engine
            // keeps whatever values it already had.
            engine.setKeepAlive(false);
            engine.setInitialData(new byte[0]);
            engine.setStrictMode(false);
            engine.setUseSsl(true);
            engine.setLocalPort(0);
            engine.setLocalHost("");
            engine.setFlags(0);
            engine.setLevel(0);
            engine.setMaxRetries(3);
            engine.setTimeout(60);
        } catch (DriverException e) { }
        // This sits outside the try, so the configuring flag is cleared even when one of the
        // setters above threw.
        engine.configuring = false;
    }

    /**
     * The raw text is wrapped in a ProtocolCommand before sending, and a driver failure surfaces
     * as ProtocolRuntimeException.
     */
    public void sendCommand(String command) {
        try { engine.send(new ProtocolCommand(command)); }
        catch (DriverException e) { throw new ProtocolRuntimeException(e); }
    }

    /**
     * This builds the command from a numeric code plus three string arguments; sendCommand is the
     * plain-text form.
     */
    public void sendCode(int code, String arg1, String arg2, String arg3) {
        try { engine.send(new ProtocolCommand(code, arg1, arg2, arg3)); }
        catch (DriverException e) { throw new ProtocolRuntimeException(e); }
    }

    public void setLevel(int level) {
        try { engine.setLevel(level); }
        catch (DriverException e) { throw new ProtocolRuntimeException(e); }
    }

    /**
     * The engine's socket is returned directly, with no wrapping.
     */
    public SSLSocket getSocket() { return engine.getSslSocket(); }

    public String readLine(String line) {
        try { return engine.readLine(line); }
        catch (DriverException e) { throw new ProtocolRuntimeException(e); }
    }

    /**
     * This and every callback below share one pattern: a null listener turns the call into a no-op
     * instead of an error.
     */
    @Override
    public void onStatus(int code, String message) {
        if (listener != null) listener.onStatus(code, message);
    }

    @Override
    public void onTransfer(String data, int dataLength, String host) {
        if (listener != null) listener.onTransfer(data, dataLength, host);
    }

    @Override
    public void onChunk(byte[] data, boolean eof) {
        if (listener != null) listener.onChunk(data, eof);
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) listener.onError(code, message);
    }

    @Override
    public void onWarning(int code, String message) {
        if (listener != null) listener.onWarning(code, message);
    }

    @Override
    public void onConnected() {
        if (listener != null) listener.onConnected();
    }

    @Override
    public void onCertificate(byte[] data1, String label, String host1, String host2, boolean[] flags) {
        if (listener != null) listener.onCertificate(data1, label, host1, host2, flags);
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) listener.onMessage(message);
    }
}
