package BrareBex;

/**
 * Splits a path into its steps at a delimiter; a delimiter inside brackets or quotes
 * (as in <tt>a/b[@c='x/y']</tt>) does not split.
 */
public class PathTokenizer
{
    private String text = "";
    private String delimiter = "/";
    private int pos = 0;
    private boolean ignoreEmpty = false;
    private boolean done = true;

    public PathTokenizer()
    {
    }

    public PathTokenizer(String text, String delimiter)
    {
        init(text, delimiter);
    }

    public void init(String text, String delimiter)
    {
        this.text = (text == null) ? "" : text;
        this.delimiter = delimiter;
        this.pos = 0;
        this.done = this.text.length() == 0;
    }

    /**
     * Sets whether empty steps (as in <tt>//</tt> or a leading delimiter) are skipped.
     */
    public void setIgnoreEmpty(boolean ignoreEmpty)
    {
        this.ignoreEmpty = ignoreEmpty;
    }

    public boolean hasMoreTokens()
    {
        if (ignoreEmpty)
        {
            skipEmpty();
            if (pos >= text.length())
            {
                return false;
            }
        }
        return !done;
    }

    public String nextToken()
    {
        if (!hasMoreTokens())
        {
            return "";
        }
        int end = findDelimiter(pos);
        String token = text.substring(pos, end);
        if (end >= text.length())
        {
            done = true;
        }
        pos = end + delimiter.length();
        return token;
    }

    private void skipEmpty()
    {
        while (pos < text.length() && text.startsWith(delimiter, pos))
        {
            pos += delimiter.length();
        }
    }

    private int findDelimiter(int from)
    {
        int depth = 0;
        char quote = 0;
        for (int i = from; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (quote != 0)
            {
                if (c == quote)
                {
                    quote = 0;
                }
            }
            else if (c == '\'' || c == '"')
            {
                quote = c;
            }
            else if (c == '[')
            {
                depth++;
            }
            else if (c == ']')
            {
                depth--;
            }
            else if (depth <= 0 && text.startsWith(delimiter, i))
            {
                return i;
            }
        }
        return text.length();
    }
}
