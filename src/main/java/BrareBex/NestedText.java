package BrareBex;

/**
 * The text gathered for one open path: the path itself, and the value text appended while the
 * path is open.
 */
public class NestedText
{
	private String text;
	private StringBuilder value = new StringBuilder();
	private boolean quoted;
	private boolean trimmed;
	private boolean escaped;
	private boolean closed = false;

	public NestedText(String text, boolean quoted, boolean trimmed, boolean escaped)
	{
		this.text = text;
		this.quoted = quoted;
		this.trimmed = trimmed;
		this.escaped = escaped;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Whether the value is emitted as a quoted string.
	 */
	public boolean getFlag()
	{
		return quoted;
	}

	public void append(String s)
	{
		if (closed || s == null)
			return;
		value.append(trimmed ? s.trim() : s);
	}

	/**
	 * Appends the text, with quotes and backslashes escaped when escape is set.
	 */
	public void appendEscaped(String s, boolean escape)
	{
		if (s == null)
			return;
		append(escape || escaped ? s.replace("\\", "\\\\").replace("\"", "\\\"") : s);
	}

	/**
	 * Stops recording: later appends are ignored.
	 */
	public void close()
	{
		closed = true;
	}

	/**
	 * Stops recording and puts the value in quotes when it is a quoted string.
	 */
	public void finish()
	{
		if (!closed && quoted)
		{
			value.insert(0, '"').append('"');
		}
		closed = true;
	}

	public void replace(String oldText, String newText)
	{
		String s = value.toString().replace(oldText, newText);
		value.setLength(0);
		value.append(s);
	}

	public void dispose()
	{
		value.setLength(0);
		closed = true;
	}

	@Override
	public String toString()
	{
		return value.toString();
	}
}
