/*
 * Channel that forwards each received data chunk to an optional listener. The channel is enabled
 * exactly while a listener is set, and disconnect closes it and clears the listener.
 */
package BrareBex;

class ListenerChannel extends ChannelBase {
    StringBuilderLike listener = null;

    public ListenerChannel(Object con, Object st) {
        super(con, st);
    }

    public void setListener(StringBuilderLike equals) {
        listener = equals;
        setEnabled(listener != null);
    }

    public void disconnect() {
        close();
        setListener(null);
    }

    @Override
    protected void onData(byte[] databytes, String contentType, long contentLength, int statusCode) {
        if (listener != null) {
            listener.append(databytes, databytes.length);
        }
    }
}
