package BrareBex;

import java.util.ArrayList;

/**
 * Base of the 7z coders: a coder has a method id, properties, numbered input and output streams,
 * and runs with start(). The base coder copies its first input to its first output.
 */
public class LzmaDecoderBase {

    /** The coder's header: its 7z method id. */
    public static final class Header {
        public final long algorithmId;

        Header(long algorithmId) {
            this.algorithmId = algorithmId;
        }
    }

    /** A coder's streams by number. */
    protected static final class Streams<T> {
        private final ArrayList<T> items = new ArrayList<T>();

        void set(int n, T stream) {
            while (items.size() <= n) {
                items.add(null);
            }
            items.set(n, stream);
        }

        public T getStream(int n) {
            T stream = n < items.size() ? items.get(n) : null;
            if (stream == null) {
                throw new DriverException(199, "Stream " + n + " of the coder was not set.");
            }
            return stream;
        }
    }

    private final Header header;
    protected final Streams<InputSource> inputs = new Streams<InputSource>();
    protected final Streams<OutputSink> outputs = new Streams<OutputSink>();
    protected byte[] properties = new byte[0];
    protected byte[] iv = new byte[0];

    public LzmaDecoderBase(long methodId) {
        this.header = new Header(methodId);
    }

    public Header getHeader() {
        return header;
    }

    public void setProperties(byte[] p) {
        properties = p;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void initInput(int n, InputSource in) throws DriverException {
        inputs.set(n, in);
    }

    public void initOutput(int n, OutputSink out) throws DriverException {
        outputs.set(n, out);
    }

    public void start() throws DriverException {
        decode();
    }

    public void decode() throws DriverException {
        InputSource in = inputs.getStream(0);
        OutputSink out = outputs.getStream(0);
        byte[] buffer = new byte[65536];
        int read;
        while ((read = in.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /** A coder described by its properties record (whose dictSize field holds the method id, see LzmaProperties.of). */
    public LzmaDecoderBase(LzmaProperties coder) {
        this(coder.dictSize);
        this.properties = coder.properties;
    }
}
