package BrareBex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.UnsupportedOptionsException;
import org.tukaani.xz.XZ;
import org.tukaani.xz.XZOutputStream;

/**
 * Compresses the data written to it into an XZ (LZMA2) stream. Its settings (Mode, Dictionary in KiB,
 * LiteralContext, Limit: the nice match length, Checksum) are set before the first data, also as config("Name=Value").
 */
class EncoderCore extends ConfigurableComponent {
    /** While set, no data is taken. */
    public boolean disposed;
    private final StreamSink sink;
    private final LZMA2Options options = new LZMA2Options();
    private boolean checksum = true;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private XZOutputStream stream;
    private long written;

    public EncoderCore(StreamSink sink, Object owner) {
        super(owner);
        this.sink = sink;
    }

    public void setChecksum(boolean checksum) throws ParseException {
        checkNotStarted();
        this.checksum = checksum;
    }

    /** 0: stored, 1: fast, 2: normal. */
    public void setMode(int mode) throws ParseException {
        checkNotStarted();
        try {
            options.setMode(mode);
        }
        catch (UnsupportedOptionsException e) {
            throw new ParseException(445, "Unsupported compression mode: " + mode + ".");
        }
    }

    public void setDictionary(int kib) throws ParseException {
        checkNotStarted();
        try {
            options.setDictSize(kib * 1024);
        }
        catch (UnsupportedOptionsException e) {
            throw new ParseException(445, "Unsupported dictionary size: " + kib + " KiB.");
        }
    }

    public void setLiteralContext(int bits) throws ParseException {
        checkNotStarted();
        try {
            options.setLc(bits);
        }
        catch (UnsupportedOptionsException e) {
            throw new ParseException(445, "Unsupported literal context bits: " + bits + ".");
        }
    }

    public void setLimit(int niceLength) throws ParseException {
        checkNotStarted();
        try {
            options.setNiceLen(niceLength);
        }
        catch (UnsupportedOptionsException e) {
            throw new ParseException(445, "Unsupported match length limit: " + niceLength + ".");
        }
    }

    /** A preset dictionary; empty for none. */
    public void setProperties(byte[] presetDictionary) throws ParseException {
        checkNotStarted();
        options.setPresetDict(presetDictionary == null || presetDictionary.length == 0 ? null : presetDictionary);
    }

    public String process(String text) throws ParseException {
        return config(text);
    }

    @Override
    protected String resolveProperty(PropertyRequest e) throws DriverException {
        if (e.hasName("Mode")) {
            if (e.isGet())
                return String.valueOf(options.getMode());
            setMode(Integer.parseInt(e.getString().trim()));
            return "";
        }
        if (e.hasName("Dictionary")) {
            if (e.isGet())
                return String.valueOf(options.getDictSize() / 1024);
            setDictionary(Integer.parseInt(e.getString().trim()));
            return "";
        }
        if (e.hasName("LiteralContext")) {
            if (e.isGet())
                return String.valueOf(options.getLc());
            setLiteralContext(Integer.parseInt(e.getString().trim()));
            return "";
        }
        if (e.hasName("Limit")) {
            if (e.isGet())
                return String.valueOf(options.getNiceLen());
            setLimit(Integer.parseInt(e.getString().trim()));
            return "";
        }
        if (e.hasName("Checksum")) {
            if (e.isGet())
                return String.valueOf(checksum);
            setChecksum(e.getBoolean());
            return "";
        }
        return super.resolveProperty(e);
    }

    public void write(byte[] data, int offset, int len) throws ParseException {
        if (disposed) {
            throw new ParseException(445, "The encoder is disposed.");
        }
        try {
            if (stream == null) {
                stream = new XZOutputStream(output, options, checksum ? XZ.CHECK_CRC64 : XZ.CHECK_NONE);
            }
            stream.write(data, offset, len);
            written += len;
        }
        catch (IOException e) {
            throw new ParseException(445, "Error compressing: " + e.getMessage());
        }
    }

    /** Ends the stream: what was written is then all in the output. */
    public void flush() throws ParseException {
        try {
            if (stream == null) {
                stream = new XZOutputStream(output, options, checksum ? XZ.CHECK_CRC64 : XZ.CHECK_NONE);
            }
            stream.finish();
        }
        catch (IOException e) {
            throw new ParseException(445, "Error compressing: " + e.getMessage());
        }
        if (sink != null && sink.isEnabled()) {
            sink.logEvent(3, "Compressed " + written + " bytes to " + output.size() + ".", "EncoderCore");
        }
    }

    public byte[] getOutput() {
        return output.toByteArray();
    }

    private void checkNotStarted() throws ParseException {
        if (stream != null) {
            throw new ParseException(445, "The compression settings can't change once data is written.");
        }
    }
}
