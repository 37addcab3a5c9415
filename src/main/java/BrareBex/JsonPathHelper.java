package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;

/**
* Converts user input paths or list of column paths to JSON path format.
* 
*/
public class JsonPathHelper
{
    protected String encoding = "utf-8";

    public static String wildcard = "%";

    protected boolean jsonEnabled = true;

    /**
     * markup param helper
     */
    protected String markup = null;

    /**
     * prefix (e.g., database.tablename, Table_Node[1].)
     */
    protected String prefix = "";

    /**
     * Parsing modes.
     */
    public static int MODE_LENIENT = 0;

    public static int MODE_STRICT = 1;

    /**
     * keeps track of parsing error.
     */
    public Exception error;

    static int[] PRIME_SIZES =
    { 11, 23, 31, 43, 61, 83, 101, 127, 149, 163, 181, 211, 233, 251, 271, 293,
            313, 347, 373, 401 };


    public JsonPathHelper()
    {}

    /**
     * Sets markup string.
     * 
     * @param markup to check
     */
    public void setMarkup(String markup)
    {
        this.markup = TextUtil.normalize(markup);
    }

    /**
     * Throws error if raised previously.
     * 
     * @throws OAuthException if error occurred.
     */
    public void throwIfError() throws OAuthException
    {
        if (error != null)
        {
            if (error instanceof OAuthException)
                throw (OAuthException) error;
            throw ErrorFactory.wrap((Throwable) error);
        }
    }

    /**
     * Checks for possible array index.
     * @param ew
     * @param id
     * @return
     */
    public static boolean isOpenBracketBefore(JsonWriter ew, int id)
    {
    	if (id<1)
    		return false;
    	String tag = ew.getStringAt(id-1);
    	if (tag.equals("["))
    		return true;
    	return false;
    }
    
    /**
     * Checks for possible array index.
     * @param ew
     * @param id
     * @return
     */
    public static boolean isOpenBracketBefore2(JsonWriter ew, int id)
    {
    	if (id<2)
    		return false;
    	String tag = ew.getStringAt(id-2);
    	if (tag.equals("["))
    		return true;
    	return false;
    }
    
    /**
     * Converts a user input path, including dollar expressions, to slash notation.
     * e.g., "$.customer.address" is converted to "/json/customer/address"
     * Variable "/json" is inserted, if does not exists.
     * @param path to convert
     * @return converted user input path; handles escaping of slash
     * characters if instructed to do so.
     */
    public static String toJsonPath(String path, boolean escapeSlash)
    {
        if (path == null)
            return "";
        try
        {
            path = dollarToJsonPath(path,/* allowBrackets */true);
        }
        catch (Exception ex)
        {}
        final int STATE_BEFORE_PATH_ELEMENT = 1;
        final int STATE_IN_PATH_ELEMENT = 2;
        final int STATE_IN_BRACKET_IDENTIFIER_EXPR_ELEMENT = 3;
        final int STATE_IN_BRACKET_EXPR_ELEMENT = 4;
        final int STATE_IN_BRACKETED_STRING = 5;
        final int STATE_AFTER_BRACKETED_STRING = 6;
		StringBuilder xpath = new StringBuilder("/");
		int state = STATE_BEFORE_PATH_ELEMENT;
		int start1 = -1;
		for (int i = 0; i < path.length(); ++i)
		{
			boolean hasNext = i + 1 < path.length();
			char ch = path.charAt(i);
			char ch1 = hasNext ? path.charAt(i + 1) : '?';

			switch (state)
			{
			case STATE_BEFORE_PATH_ELEMENT:
				if (hasNext && ch == '[' && ch1 == '\'')
				{
					state = STATE_IN_BRACKETED_STRING;
					++i;
					break;
				}
				if (ch == '[')
				{
					// just skip argument list
					state = STATE_IN_BRACKET_EXPR_ELEMENT;
					break;
				}
				
				if (ch == '/'||ch=='.')
				{
					break;
				}
				state = STATE_IN_PATH_ELEMENT;
				xpath.append(ch);
				break;

			case STATE_IN_PATH_ELEMENT:
				if (ch == '[')
				{
					state = STATE_AFTER_BRACKETED_STRING;
					--i;
					break;
				}
				if (ch == '/'||ch=='.')
				{
					state = STATE_BEFORE_PATH_ELEMENT;
					xpath.append('/');
					break;
				}
				xpath.append(ch);
				break;

			case STATE_IN_BRACKET_IDENTIFIER_EXPR_ELEMENT:
				if (ch == ']')
				{
					state = STATE_AFTER_BRACKETED_STRING;
					xpath.append("]");
					break;
				}
				xpath.append(ch);
				break;

			case STATE_IN_BRACKET_EXPR_ELEMENT:
				if (ch == ']')
				{
					// just skip argument list
					state = STATE_AFTER_BRACKETED_STRING;
					break;
				}
				if (escapeSlash && (ch == '\\'|| ch == '/' || ch == '['))
				{
					xpath.append("\\").append(ch);
					break;
				}
				xpath.append(ch);
				break;

			case STATE_IN_BRACKETED_STRING:
				if (hasNext && ch == '\'' && ch1 == ']')
				{
					state = STATE_AFTER_BRACKETED_STRING;
					++i;
					// quotes and brackets are not written
					break;
				}
				if (escapeSlash && (ch == '\\' || ch == '/' || ch == '['))
				{
					xpath.append("\\").append(ch);
					break;
				}
				xpath.append(ch);
				break;

			case STATE_AFTER_BRACKETED_STRING:
				if (ch == '[')
				{
					state = STATE_IN_BRACKET_IDENTIFIER_EXPR_ELEMENT;
					start1 = xpath.length();
					xpath.append('[');
					break;
				}
				if (ch == '/'||ch=='.'||ch=='\\')
				{
					state = STATE_BEFORE_PATH_ELEMENT;
					xpath.append("/");
					break;
				}
				// escape the bracket that was written before this element
				if (escapeSlash && start1 != -1)
				{
					xpath.insert(start1, "\\");
					start1 = -1;
					state = STATE_IN_PATH_ELEMENT;
					xpath.append(ch);
					break;
				}
				state = STATE_IN_PATH_ELEMENT;
				xpath.append(ch);
				break;
			}
		}
		if (state == STATE_IN_BRACKET_IDENTIFIER_EXPR_ELEMENT)
			xpath.append("]");
		String jpath = xpath.toString();
		if (!jpath.toLowerCase().startsWith("/json"))
			jpath="/json"+jpath;
		if (jpath.endsWith("/"))
			jpath = jpath.substring(0,jpath.length()-1);
		// normalize
		jpath = jpath.replaceAll("\\*","%");
        return jpath; 
    }

    /**
     * Converts source keys to JSON Path.
     * 
     * @param src   - source table (whose keys are keys to be normalized)
     * @param toLowerCase whether values are lower-cased
     * @param escapeSlash whether slash characters are escaped
     * @return normalizes row paths to JSON_TABLE path expressions.
     */
    public Hashtable normalizeKeys(Hashtable src, boolean toLowerCase, boolean escapeSlash)
    {
        if (src == null)
        {
            return new Hashtable(1);
        }
        int size = 2*src.size();

        for (int i = 0; i < PRIME_SIZES.length; ++i)
        {
            if (PRIME_SIZES[i]>size) 
            {
                size = PRIME_SIZES[i];
                break;
            }
        }
        
        Hashtable dest = new Hashtable(size);
        Enumeration keys = src.keys();
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String value = (String) src.get(key);
            key = toJsonPath(key, escapeSlash);
            if (toLowerCase)
                value=value.toLowerCase();
            dest.put(key,value);
        }
        return dest;
    }

    /**
     * Converts dollar path variables to slash notation.
     * 
     * e.g., "$.customer.address" is converted to "/customer/address"
     * Paths not starting with '$' are returned unchanged.
     * 
     * @param path to parse
     * @return converted path
     */
    public static String dollarToJsonPath(String path, boolean allowBrackets)
        throws OAuthException
    {
        if (path.indexOf( '$' )==0)
        {
            final int STATE_BEFORE_PATH_ELEMENT = 1;
            final int STATE_IN_PATH_ELEMENT = 2;
            final int STATE_IN_BRACKET_ELEMENT = 3;
            final int STATE_IN_BRACKET_EXPR_ELEMENT = 4;
            final int STATE_IN_BRACKETED_STRING = 5;
            final int STATE_AFTER_BRACKETED_STRING = 6;

            StringBuilder xpath = new StringBuilder("/");
            int state = STATE_BEFORE_PATH_ELEMENT;
            String src = path.substring(1);
            for (int i = 0; i < src.length(); ++i)
            {
                boolean hasNext = i + 1 < src.length();

                char ch = src.charAt(i);
                char ch1 = hasNext ? src.charAt(i + 1) : '?';

                switch (state)
                {
                case STATE_BEFORE_PATH_ELEMENT:
                    if (allowBrackets && hasNext && ch == '[' && ch1 == '\'')
                    {
                        state = STATE_IN_BRACKETED_STRING;
                        xpath.append( "['" );
                        ++i;
                        break;
                    }
                    if (allowBrackets && ch == '[')
                    {
                        state = STATE_IN_BRACKET_EXPR_ELEMENT;
                        xpath.append( "[" );
                        break;
                    }
                    
                    if (ch == '.')
                    {
                        break;
                    }
                    
                    state = STATE_IN_PATH_ELEMENT;
                    xpath.append(ch);
                    break;

                case STATE_IN_PATH_ELEMENT:
                    if (ch == '[')
                    {
                        state = STATE_AFTER_BRACKETED_STRING;
                        --i;
                        break;
                    }
                    if (ch == '.')
                    {
                        state = STATE_BEFORE_PATH_ELEMENT;
                        xpath.append('/');
                        break;
                    }
                    xpath.append(ch);
                    break;

                case STATE_IN_BRACKET_ELEMENT:
                case STATE_IN_BRACKET_EXPR_ELEMENT:
                    if (ch == ']')
                    {
                        state = STATE_AFTER_BRACKETED_STRING;
                        xpath.append("]");
                        break;
                    }
                    xpath.append(ch);
                    break;

                case STATE_IN_BRACKETED_STRING:
                    if (hasNext && ch == '\'' && ch1 == ']')
                    {
                        state = STATE_AFTER_BRACKETED_STRING;
                        ++i;
                        xpath.append("']");
                        break;
                    }
                    xpath.append(ch);
                    break;

                case STATE_AFTER_BRACKETED_STRING:
                    if (ch == '[')
                    {
                        state = STATE_IN_BRACKET_ELEMENT;
                        xpath.append('[');
                        break;
                    }
                    if (ch == '.')
                    {
                        state = STATE_BEFORE_PATH_ELEMENT;
                        xpath.append("/");
                        break;
                    }
                    state = STATE_IN_PATH_ELEMENT;
                    xpath.append(ch);
                    break;
                }
            }
            switch (state)
            {
            case STATE_IN_BRACKET_ELEMENT:
            case STATE_IN_BRACKET_EXPR_ELEMENT:
                xpath.append("]");
                break;

            case STATE_IN_BRACKETED_STRING:
                xpath.append("']");
                break;
            }
            return xpath.toString();
        }
        else
        {
            return path;
        }
    }

    /**
     * Resolves the value at the given index.
     * @param ew writer holding the strings
     * @param i index of the value
     * @param value value, or null to read it from the writer
     * @return the value, or the null marker for an empty value after "{"
     */
    static public String resolveValue(JsonWriter ew, int i, String value)
    {
        if (i==0)
            return value;
        if (value == null)
            value = ew.getStringAt(i);
        if ("{".equals(ew.getStringAt(i-1))&&TextUtil.isNullOrEmpty(value))
            return JsonNames.EMPTY_MEMBER;
        return value;
    }

    /**
     * Validates markup formatting.
     * 
     * @throw OAuthException in case of invalid markup string.
     */
    protected void validateMarkup() throws OAuthException
    {
        if (markup != null && !markup.contains(TextUtil.concat(prefix, "json")))
            throw ErrorFactory.create(ErrorCategory.DATA_SOURCE,
                    327685,
                    "Invalid JSON markup. Expected json, but instead found [{0}].",
                    markup);

        if (markup != null)
            markup = null;
    }

}
