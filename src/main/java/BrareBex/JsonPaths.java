package BrareBex;

/**
 * Paths of the JSON functions: "$.a.b[x].c" or "$['a'].b" as the tree path "/json/a/b/[x]/c" that JsonEngine selects
 * from. A path that starts with "/" is taken as it is.
 */
final class JsonPaths
{
    private JsonPaths()
    {
    }

    static String toXPath(String path)
    {
        String p = path == null ? "" : path.trim();
        if (p.startsWith("/"))
        {
            return p;
        }
        if (p.startsWith("$"))
        {
            p = p.substring(1);
        }
        StringBuilder sb = new StringBuilder("/json");
        int i = 0;
        while (i < p.length())
        {
            char c = p.charAt(i);
            if (c == '.')
            {
                i++;
            }
            else if (c == '[')
            {
                int close = p.indexOf(']', i);
                if (close < 0)
                {
                    throw FunctionErrors.create("Function", "Invalid path :{0}.", path);
                }
                String inner = p.substring(i + 1, close).trim();
                if (inner.length() > 1 && inner.startsWith("'") && inner.endsWith("'"))
                {
                    sb.append('/').append(inner, 1, inner.length() - 1);
                }
                else
                {
                    sb.append("/[").append(inner).append(']');
                }
                i = close + 1;
            }
            else
            {
                int end = i;
                while (end < p.length() && p.charAt(end) != '.' && p.charAt(end) != '[')
                {
                    end++;
                }
                sb.append('/').append(p, i, end);
                i = end;
            }
        }
        return sb.toString();
    }
}
