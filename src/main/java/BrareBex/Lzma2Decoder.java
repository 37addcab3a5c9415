/*
 * Decodes an LZMA2 stream from the input source to the output sink in 1 MiB chunks; setProperties
 * and both init methods must run before decode, whose I/O errors come back as DriverException.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * LZMA2 decoder.
 */
class Lzma2Decoder extends LzmaDecoderBase {
    public Lzma2Decoder() {
        super(33L);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void decode() throws DriverException {
        int n = 0;

        try {
            if (properties.length != 1 || (properties[0] & 0xff) > 37)
                throw new UnsupportedException("Unsupported LZMA2 properties");

            // Dictionary size is 2 or 3, by the low bit, shifted left by half the byte plus 11.
            // Byte 0 gives 2 << 11 = 4096; byte 37 gives 3 << 29 = 1610612736, while byte 38 would
            // give 2 << 30, past the int range.
            n = 2 | (properties[0] & 1);
            n = n << ((properties[0] >>> 1) + 11);

            LzmaInputStream el = new LzmaInputStream(input, n);

            n = 1024 * 1024;
            byte[] buf = new byte[n];

            while (true) {
                int read = el.read(buf, 0, n);

                if (read <= 0)
                    break;

                output.write(buf, 0, read);
            }

            output.flush();
        } catch (IOException ex) {
            throw new DriverException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProperties(byte[] p) {
        properties = p;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initInput(int n, InputSource in) throws DriverException {
        super.initInput(n, in);

        input = in.getStream();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initOutput(int n, OutputSink out) throws DriverException {
        super.initOutput(n, out);

        output = out.getStream();
    }

    private InputStream input;
    private OutputStream output;
    private byte[] properties;
}
