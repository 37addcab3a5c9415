package BrareBex;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * A text kept as bytes in a character encoding; lengths and ranges count bytes.
 */
class EncodedText
{
    private String encoding = "UTF8";
    private byte[] bytes = new byte[0];

    public void setEncoding(String encoding)
    {
        String text = getText();
        this.encoding = encoding;
        setText(text);
    }

    public void setText(String text)
    {
        bytes = text == null ? new byte[0] : text.getBytes(Charset.forName(encoding));
    }

    public String getText()
    {
        return new String(bytes, Charset.forName(encoding));
    }

    /** The bytes from start (inclusive) to end (exclusive). */
    public byte[] getBytes(int start, int end)
    {
        return Arrays.copyOfRange(bytes, start, end);
    }

    public int length()
    {
        return bytes.length;
    }
}
