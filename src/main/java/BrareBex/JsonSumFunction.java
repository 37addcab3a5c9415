/*
 * Implements JSON_SUM, which adds up numeric values found at a path. When the first argument is a
 * JsonReader, the second is turned into an XPath and read by sumNumericValues, which expands each
 * [x] into every element index by recursion; a failure there is logged and gives null. Otherwise
 * both arguments are strings. selectJsonValues parses the JSON text, maps the bracketed path onto
 * an XPath under /json/ and collects the chosen elements as text, and evaluate adds the ones that
 * are not null.
 */
package BrareBex;

import java.util.Vector;

public class JsonSumFunction extends Function {
    public JsonSumFunction()
    {
        super("JSON_SUM", 8, 1, 2);
    }

    @Override
    public Object evaluate(Context context, Object[] opValues) throws Exception
    {
        checkArguments(opValues);

        JsonReader xmlParser = null;
        // When the first argument is a JsonReader, its slot here stays null; only later arguments
        // are converted to strings.
        String[] actualValues = new String[opValues.length];

        for (int i = 0; i < opValues.length; i++)
        {
            Object val = opValues[i];

            if (i == 0 && opValues[0] instanceof JsonReader)
                xmlParser = (JsonReader)val;
            else
                actualValues[i] = converter.asString(val, (String) null);
        }

        if (xmlParser != null)
        {
            String path = JsonPaths.toXPath(actualValues[1]);
            try
            {
                return sumNumericValues(xmlParser, path);
            }
            catch (Exception ex)
            {
                // The error goes to the session's logger when both session and logger exist, and
                // the function then yields null instead of failing.
                ConverterHost variables = context.getSession();
                if (null != variables) {
                    Logger2 logger = variables.getLogger();
                    if (null != logger)
                        logger.log(3, LogCategory.EVALUATION, "{0}: {1}", "JSON_SUM", TextUtil.getMessage(ex));
                }

                return null;
            }
        }
        else
        {

            Vector array = selectJsonValues(actualValues);
            // Starts as null so that a selection with no non-null values returns null rather than
            // 0; for example, values "2", null and "3.5" give 5.5.
            Double result = null;

            for(Object obj : array)
            {
                if(obj != null) {
                    try {
                        result = ((result == null) ? 0 : result) + TextUtil.toDouble((String) obj, 0d);
                    } catch (Exception ex) {
                        throw FunctionErrors.create("Function", FunctionErrors.localize("The value {0} is not a numeric.", new Object[]{(String) obj}), new Object[0]);
                    }
                }
            }

            return result;
        }

    }

    public static Vector selectJsonValues(String[] opValues) throws OAuthException
    {
        try
        {
            String obj = opValues[0];

            // Empty JSON text yields an empty list, which evaluate turns into null.
            if (TextUtil.isEmpty(obj))
                return new Vector(0);

            String path = "";

            if (opValues.length >= 2)
                path = opValues[1];

            // A path not starting with "/" makes numbering zero-based, both in the parser through
            // setZeroBased and in currentIndex below.
            boolean reset = false;
            if(!path.startsWith("/"))
                reset = true;

            if (path.startsWith("$"))
                path = path.substring(1);

            StringBuffer xpath = new StringBuffer();
            StringBuffer xpathtail = new StringBuffer();
            String index = "";
            xpath.append("/json/");

            int start = path.indexOf("[");
            int end = path.indexOf("]");

            // Without a [ and ] pair, nothing of the path is appended, so the base stays /json/
            // and every child is selected. With one, for example items[2].price, the base becomes
            // /json/items/, the tail becomes /price and the index text is 2.
            if (start != -1 && end != -1)
            {
                String t = path.substring(0, start).replace('.', '/');
                xpath.append(t);
                if (!t.endsWith("/") && t.length() > 0)
                    xpath.append("/");

                t = path.substring(end + 1).replace('.', '/');
                if (!t.startsWith("/") && t.length() > 0)
                    xpathtail.append("/");
                xpathtail.append(t);

                index = path.substring(start + 1 , end);
            }

            // get all elements if no index or "x"
            boolean matchAll = false;
            boolean rangeMatch = false;
            int startIndex = -1;
            int endIndex = -1;

            try
            {
                if (index.length() > 0)
                {
                    int tmp;
                    // Index forms: a..b selects a through b, where an end index of -1 leaves the
                    // range open; x selects all; anything else is a single index. For example,
                    // 1..3 gives startIndex 1 and endIndex 3.
                    if ((tmp = index.indexOf("..")) > -1)
                    {
                        rangeMatch = true;
                        startIndex = TextUtil.toInt(index.substring(0, tmp), -1);
                        endIndex = TextUtil.toInt(index.substring(tmp + 2), -1);
                    }
                    else if (index.equalsIgnoreCase("x"))
                        matchAll = true;
                    else
                        startIndex = TextUtil.toInt(index, -1);
                }
                else
                    matchAll = true;
            }
            catch (OAuthException evalEx)
            {
                throw FunctionErrors.create("Function", FunctionErrors.localize("Invalid path :{0}, {1}.", new Object[] { path, TextUtil.getMessage(evalEx) }), new Object[0]);
            }


            JsonTreeParser parser = new JsonTreeParser(null, new Object());
            parser.setJsonMode(true);
            parser.load(obj);
            parser.setZeroBased(reset);

            Vector arrayList = new Vector();
            JsonNode root = parser.select(xpath.toString());

            if(root != null)
            {
                // Each child of the base node is a candidate. A chosen one is fetched again with
                // its index and the tail, for example /json/items/[2]/price, and a miss adds null,
                // which evaluate skips.
                int count = root.getChildCount();

                for(int i=0;i<count;i++)
                {
                    // Json first item start with "1" unless the path is relative
                    int currentIndex = reset?i:i + 1;
                    boolean selected = false;

                    if (rangeMatch)
                    {
                        if (currentIndex >= startIndex && (currentIndex <= endIndex || endIndex == -1))
                            selected = true;
                    }
                    else if (matchAll)
                        selected = true;
                    else if (currentIndex == startIndex)
                        selected = true;

                    if (selected)
                    {
                        String newVal = null;
                        JsonNode arrayIndex = parser.select(xpath.toString() + "[" + currentIndex + "]" + xpathtail.toString());

                        if (arrayIndex != null)
                            newVal = arrayIndex.getText();

                        arrayList.add(newVal);
                    }
                }
            }

            return arrayList;
        }
        catch (Exception ex)
        {
            // Any failure, including any from loading the JSON text, is rethrown as a function
            // error carrying its message.
            throw FunctionErrors.create("Function", TextUtil.getMessage(ex), new Object[0]);
        }
    }

    /**
     * Returns the number at path, or 0 when the reader reports the path as not valid. A path with
     * [x] is split at its first [x] and the reader is positioned on the prefix, where size2 gives
     * the count. Then prefix[0]rest, prefix[1]rest and so on are summed, so any later [x] in rest
     * is expanded by the recursive call.
     */
    private static double sumNumericValues(JsonReader xmlParser, String path) throws Exception
    {
        if (!path.contains("[x]"))
        {
            if (!xmlParser.isValid(path))
                return 0d;

            xmlParser.setRaw(path);
            return TextUtil.toDouble(xmlParser.getText(), 0d);
        }
        else
        {
            double result = 0d;
            int len = path.length();
            int lenIdx = "[x]".length();
            int startPos = path.indexOf("[x]");
            String prePath = path.substring(0, startPos); //Get the original path before list elements and [x]
            String endPath = path.substring(startPos + lenIdx, len); //Get the rest of the path after [x]
            xmlParser.setRaw(prePath);

            int count = xmlParser.size2();
            for (int index = 0; index < count; index++)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(prePath);
                sb.append("[");
                sb.append(index);
                sb.append("]");
                sb.append(endPath);

                double total = sumNumericValues(xmlParser, sb.toString());
                result += total;
            }
            return result;
        }

    }

}
