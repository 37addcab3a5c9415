package BrareBex;

import java.util.ArrayList;

/**
 * A node of a parsed JSON document: its type (0 object, 1 array, 2 string,
 * 3 number, 4 boolean, 5 null), its member name and its value.
 */
class JsonElement
{
  private final int type;
  private final String name;
  private final String raw;
  JsonElement parent;
  final ArrayList<JsonElement> children = new ArrayList<JsonElement>();

  JsonElement(int type, String name, String raw, JsonElement parent)
  {
    this.type = type;
    this.name = name;
    this.raw = raw;
    this.parent = parent;
    if(parent != null)
      parent.children.add(this);
  }

  public int getType()
  {
    return type;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Returns the value: the text of a scalar (strings unescaped), or the JSON
   * text of an object or array.
   */
  public String getValue()
  {
    return type == 2 ? JsonEngine.unescape(raw) : getRawText();
  }

  /**
   * Returns the JSON text of the element; strings keep their quotes.
   */
  public String getRawText()
  {
    StringBuilder sb = new StringBuilder();
    write(sb);
    return sb.toString();
  }

  private void write(StringBuilder sb)
  {
    if(type == 0 || type == 1)
    {
      sb.append(type == 0 ? '{' : '[');
      for(int i = 0; i < children.size(); i++)
      {
        JsonElement child = children.get(i);
        if(i > 0)
          sb.append(',');
        if(type == 0)
          sb.append('"').append(JsonEngine.escape(child.name)).append("\":");
        child.write(sb);
      }
      sb.append(type == 0 ? '}' : ']');
    }
    else if(type == 2)
      sb.append('"').append(raw).append('"');
    else
      sb.append(raw);
  }
}
