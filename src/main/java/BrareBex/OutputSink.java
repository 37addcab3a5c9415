package BrareBex;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream of a coder; write errors come out as DriverException.
 */
class OutputSink {
    private final OutputStream stream;

    OutputSink(OutputStream stream) {
        this.stream = stream;
    }

    public OutputStream getStream() {
        return stream;
    }

    public void write(byte[] buffer, int offset, int len) {
        try {
            stream.write(buffer, offset, len);
        } catch (IOException e) {
            throw new DriverException(e);
        }
    }
}
