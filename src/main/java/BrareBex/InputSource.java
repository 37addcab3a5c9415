package BrareBex;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream of a coder; read errors come out as DriverException.
 */
class InputSource {
    private final InputStream stream;

    InputSource(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }

    public int read(byte[] buffer, int offset, int len) {
        try {
            return stream.read(buffer, offset, len);
        } catch (IOException e) {
            throw new DriverException(e);
        }
    }
}
