package BrareBex;

/**
 * A JSON document loaded whole and kept as a tree; select takes paths such as "/json/a/[1]/b", whose array indexes
 * start at 0 or, when not zero-based, at 1.
 */
final class JsonTreeParser extends JsonWriter
{
    private boolean jsonMode;
    private boolean zeroBased = true;

    JsonTreeParser(JsonHandler handler, Object source)
    {
        super(handler, source);
    }

    /** Whether the input is JSON; this parser reads nothing else. */
    public void setJsonMode(boolean jsonMode)
    {
        this.jsonMode = jsonMode;
    }

    public void setZeroBased(boolean zeroBased)
    {
        this.zeroBased = zeroBased;
    }

    public void load(String text)
    {
        if (!jsonMode)
        {
            throw FunctionErrors.create("Function", "Only JSON input can be loaded.");
        }
        setKey(text);
        next();
    }

    /** The element at the path, or null when there is none. */
    public JsonNode select(String path)
    {
        String p = path;
        if (!zeroBased)
        {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\[(\\d+)\\]").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find())
            {
                m.appendReplacement(sb, "[" + (Integer.parseInt(m.group(1)) - 1) + "]");
            }
            p = m.appendTail(sb).toString();
        }
        if (!isValid(p))
        {
            return null;
        }
        setRaw(p);
        return new JsonNode(size2(), getText());
    }
}
