package BrareBex;

/**
 * A parsed JSON document that JSON_EXTRACT reads by path ("$.a.b[0]").
 */
final class JsonDocument
{
    private final JsonReader reader;

    private JsonDocument(JsonReader reader)
    {
        this.reader = reader;
    }

    static JsonDocument from(JsonReader reader)
    {
        return new JsonDocument(reader);
    }

    static JsonDocument parse(String text)
    {
        JsonReader reader = new JsonReader();
        reader.parseString(text);
        return new JsonDocument(reader);
    }

    /**
     * The value at the path: the text of a string, number or boolean, the JSON text of an object or array; null for
     * a JSON null or a path that selects nothing.
     */
    Object extract(String path)
    {
        if (!reader.isValid(path))
        {
            return null;
        }
        reader.setRaw(path);
        switch (reader.getDepth())
        {
            case 0:
            case 1:
                return reader.getRawTextValue();
            case 5:
                return null;
            default:
                return reader.getText();
        }
    }
}
