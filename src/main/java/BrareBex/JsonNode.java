package BrareBex;

/**
 * An element that JsonTreeParser selected: the number of its children and its text.
 */
final class JsonNode
{
    private final int childCount;
    private final String text;

    JsonNode(int childCount, String text)
    {
        this.childCount = childCount;
        this.text = text;
    }

    public int getChildCount()
    {
        return childCount;
    }

    public String getText()
    {
        return text;
    }
}
