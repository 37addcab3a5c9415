/*
 * Keeps a name and a label alongside an EncodedText buffer set to the "UTF8" encoding. The text is
 * set once at construction, and its bytes, length and text are read back through the buffer.
 */
package BrareBex;

/**
 * Holds a name, a label and a UTF8-encoded text.
 */
public class TextBuffer extends ModelObject
{
    public TextBuffer()
    {
        // All three fields default to empty strings.
        this("", "", "");
    }

    public TextBuffer(String name, String text, String label)
    {
        this.name = name;
        buffer.setEncoding("UTF8");
        buffer.setText(text);
        this.label = label;
    }

    public String getName()
    {
        return name;
    }

    public String getText()
    {
        return buffer.getText();
    }

    public byte[] getBytes(int start, int amount)
    {
        // Converts a start and a count into the buffer's start and end pair; for example,
        // getBytes(4, 10) asks the buffer for the range 4 to 14.
        return buffer.getBytes(start,start+amount);
    }

    public int getLength()
    {
        return buffer.length();
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    private String name;
    private EncodedText buffer = new EncodedText();
    private String label;
}
