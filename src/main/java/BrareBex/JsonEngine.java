package BrareBex;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A streaming JSON parser. Input is taken whole (next) or in pieces (write);
 * element events go to a JsonHandler while a stack of the open names is kept:
 * "json" for the root, "{" and "[" for open brackets, member names, and for
 * each "[" the index of the current item. When the document is cached, a tree
 * is kept that paths ("$.a.b[0]", "/json/a/b/[0]") select elements from.
 */
class JsonEngine
{
  private static final int VALUE = 0, AFTER_VALUE = 1, KEY = 2, COLON = 3, STRING = 4, LITERAL = 5, END = 6;

  boolean initializing;
  private final JsonHandler handler;
  private boolean strictMode;
  private boolean compact = true;
  private boolean validate = true;
  private boolean overwrite;
  private String input = "";
  private String inputFile = "";
  private String outputData = "";
  private String outputFile = "";
  private String selector = "";
  private String raw = "";
  private final Hashtable<String, String> settings = new Hashtable<String, String>();

  // parse state
  private int state;
  private boolean started;
  private boolean inKey;
  private boolean escaped;
  private boolean afterComma;
  private int tokenType = 5;
  private final StringBuilder token = new StringBuilder();
  private final StringBuilder whitespace = new StringBuilder();
  private String[] names = new String[32];
  private int[] indexes = new int[32];
  private int size;
  private char[] containers = new char[32];
  private int open;

  // cached document
  private JsonElement root;
  private JsonElement current;
  private String pendingName;
  private JsonElement selected;

  JsonEngine(JsonHandler handler, Object source)
  {
    this.handler = handler;
  }

  public void setStrictMode(boolean strictMode) throws DriverException
  {
    this.strictMode = strictMode;
  }

  /** Whether the parsed document is kept as a tree that paths select from. */
  public void setCompact(boolean compact) throws DriverException
  {
    this.compact = compact;
  }

  /** Sets the JSON text that next() parses. */
  public void setKey(String text) throws DriverException
  {
    input = text == null ? "" : text;
  }

  public void setInputData(String text) throws DriverException
  {
    setKey(text);
  }

  /** Sets the file that next() reads when no text is given. */
  public void setInputFile(String file) throws DriverException
  {
    inputFile = file == null ? "" : file;
  }

  /** Replaces the selected element with a string holding the value. */
  public void setValue(String value) throws DriverException
  {
    if(selected == null)
    {
      if(initializing)
        return;
      throw new DriverException(1, "No element is selected.");
    }
    JsonElement element = new JsonElement(2, selected.getName(), escape(value), null);
    if(selected.parent == null)
      root = element;
    else
    {
      element.parent = selected.parent;
      selected.parent.children.set(selected.parent.children.indexOf(selected), element);
    }
    selected = element;
  }

  public void setOverwrite(boolean overwrite) throws DriverException
  {
    this.overwrite = overwrite;
  }

  public void setValidate(boolean validate) throws DriverException
  {
    this.validate = validate;
  }

  public void setOutputData(String data) throws DriverException
  {
    outputData = data == null ? "" : data;
  }

  /** Sets the file that close() writes the cached document to. */
  public void setOutputFile(String file) throws DriverException
  {
    outputFile = file == null ? "" : file;
  }

  /** Sets the path that is selected once next() has parsed the input. */
  public void setSelector(String path) throws DriverException
  {
    selector = path == null ? "" : path;
  }

  /** Selects the element at the path in the cached document. */
  public void setRaw(String path) throws DriverException
  {
    raw = path == null ? "" : path;
    if(raw.length() == 0)
    {
      selected = null;
      return;
    }
    if(root == null)
    {
      if(initializing)
        return;
      throw new DriverException(2, "No document has been parsed.");
    }
    JsonElement element = find(raw);
    if(element == null)
      throw new DriverException(3, "Invalid path: " + raw);
    selected = element;
    tokenType = element.getType();
  }

  public String getRaw()
  {
    return raw;
  }

  public ArrayList<JsonElement> getElements()
  {
    return selected == null ? new ArrayList<JsonElement>() : selected.children;
  }

  /**
   * Returns the path of the selected element, or while parsing, the path of
   * the open names.
   */
  public String getPath()
  {
    StringBuilder sb = new StringBuilder();
    if(selected != null)
    {
      for(JsonElement e = selected; e != null; e = e.parent)
      {
        String step = e.parent == null ? "json" : e.parent.getType() == 1 ? "[" + e.parent.children.indexOf(e) + "]" : e.getName();
        sb.insert(0, "/" + step);
      }
      return sb.toString();
    }
    for(int i = 0; i < size; i++)
    {
      if(names[i].equals("{"))
        continue;
      sb.append('/').append(names[i].equals("[") ? "[" + indexes[i] + "]" : names[i]);
    }
    return sb.toString();
  }

  /**
   * Returns the type of the current token, or of the selected element:
   * 0 object, 1 array, 2 string, 3 number, 4 boolean, 5 null.
   */
  public int getTokenType()
  {
    return tokenType;
  }

  /** The member name of the selected element; "" for an array item. */
  public String getName()
  {
    return selected == null ? "" : selected.getName();
  }

  public String getText()
  {
    return selected == null ? "" : selected.getValue();
  }

  public String getRawText()
  {
    return selected == null ? "" : selected.getRawText();
  }

  public String getDecimal()
  {
    if(selected != null && selected.getType() == 3)
      return new BigDecimal(selected.getRawText()).toPlainString();
    return getText();
  }

  public boolean containsKey(String name) throws DriverException
  {
    if(selected == null || selected.getType() != 0)
      return false;
    for(JsonElement child : selected.children)
      if(child.getName().equals(name))
        return true;
    return false;
  }

  public boolean isValid(String path) throws DriverException
  {
    return root != null && path != null && find(path) != null;
  }

  /**
   * Applies a setting given as "Name=Value" and returns its value; a name
   * alone returns the current value.
   */
  public String config(String setting) throws DriverException
  {
    int eq = setting.indexOf('=');
    if(eq < 0)
    {
      String value = settings.get(setting.trim().toLowerCase());
      return value == null ? "" : value;
    }
    String value = setting.substring(eq + 1).trim();
    settings.put(setting.substring(0, eq).trim().toLowerCase(), value);
    return value;
  }

  /** Number of open names. */
  public int count() throws DriverException
  {
    return size;
  }

  public String getStringAt(int index) throws DriverException
  {
    checkIndex(index);
    return names[index];
  }

  /** The index of the current item of the array opened at this level, else 0. */
  public int getIntAt(int index) throws DriverException
  {
    checkIndex(index);
    return indexes[index];
  }

  private void checkIndex(int index) throws DriverException
  {
    if(index < 0 || index >= size)
      throw new DriverException(4, "Index out of range: " + index);
  }

  /** Parses the input text (or the input file) as one document. */
  public void next() throws DriverException
  {
    String text = input;
    if(text.length() == 0 && inputFile.length() > 0)
    {
      try
      {
        text = new String(Files.readAllBytes(new File(inputFile).toPath()), charset());
      }
      catch(Exception e)
      {
        throw new DriverException(e, 5, "Could not read " + inputFile + ": " + DriverException.describe(e));
      }
    }
    reset();
    write(text.toCharArray(), 0, text.length());
    finish();
    if(selector.length() > 0)
      setRaw(selector);
  }

  /** Clears the parse state and the cached document. */
  public void reset() throws DriverException
  {
    state = VALUE;
    started = false;
    escaped = false;
    afterComma = false;
    tokenType = 5;
    token.setLength(0);
    whitespace.setLength(0);
    size = 0;
    open = 0;
    root = null;
    current = null;
    pendingName = null;
    selected = null;
    raw = "";
  }

  /**
   * Ends the input; when an output file is set, the cached document is
   * written to it.
   */
  public void close() throws DriverException
  {
    if(started)
      finish();
    if(root != null)
    {
      outputData = root.getRawText();
      if(outputFile.length() > 0)
      {
        File file = new File(outputFile);
        if(file.exists() && !overwrite)
          throw new DriverException(6, "The output file " + outputFile + " exists and Overwrite is not set.");
        try
        {
          Files.write(file.toPath(), outputData.getBytes(charset()));
        }
        catch(Exception e)
        {
          throw new DriverException(e, 7, "Could not write " + outputFile + ": " + DriverException.describe(e));
        }
      }
    }
  }

  /** Parses a piece of the input. */
  public void write(char[] text, int offset, int len) throws DriverException
  {
    for(int i = offset; i < offset + len; i++)
      process(text[i]);
  }

  private Charset charset()
  {
    String name = settings.get("charset");
    return Charset.forName(name == null || name.length() == 0 ? "utf-8" : name);
  }

  private boolean isOn(String name, boolean byDefault)
  {
    String value = settings.get(name);
    return value == null ? byDefault : value.equalsIgnoreCase("true");
  }

  private void finish() throws DriverException
  {
    if(state == LITERAL)
      endLiteral();
    if(started && state != END && validate)
      fail("Invalid JSON: unexpected end of the document.");
  }

  private void fail(String message) throws DriverException
  {
    if(handler != null)
      handler.onNumber(8, message);
    throw new DriverException(8, message);
  }

  private void process(char c) throws DriverException
  {
    if(state == STRING)
    {
      if(escaped)
        escaped = false;
      else if(c == '\\')
        escaped = true;
      else if(c == '"')
      {
        endString();
        return;
      }
      token.append(c);
      return;
    }
    if(state == LITERAL)
    {
      if(Character.isLetterOrDigit(c) || c == '-' || c == '+' || c == '.')
      {
        token.append(c);
        return;
      }
      endLiteral();
    }
    if(c == ' ' || c == '\t' || c == '\r' || c == '\n')
    {
      if(started)
        whitespace.append(c);
      return;
    }
    if(whitespace.length() > 0)
    {
      if(handler != null)
        handler.onKey(whitespace.toString());
      whitespace.setLength(0);
    }
    switch(state)
    {
      case VALUE:
        startValue(c);
        break;
      case KEY:
        if(c == '"')
        {
          inKey = true;
          token.setLength(0);
          state = STRING;
        }
        else if(c == '}' && (!afterComma || !strictMode))
          closeContainer('{');
        else
          fail("Invalid JSON: expected a member name but found '" + c + "'.");
        break;
      case COLON:
        if(c != ':')
          fail("Invalid JSON: expected ':' but found '" + c + "'.");
        state = VALUE;
        break;
      case AFTER_VALUE:
        if(c == ',')
        {
          afterComma = true;
          state = containers[open - 1] == '{' ? KEY : VALUE;
        }
        else if(c == '}' || c == ']')
          closeContainer(c == '}' ? '{' : '[');
        else
          fail("Invalid JSON: expected ',' but found '" + c + "'.");
        break;
      default:
        if(validate)
          fail("Invalid JSON: unexpected '" + c + "' after the end of the document.");
    }
  }

  private void startValue(char c) throws DriverException
  {
    if(!started)
    {
      started = true;
      if(handler != null)
        handler.onStartDocument();
      startElement("json");
    }
    if(c == '{' || c == '[')
    {
      tokenType = c == '{' ? 0 : 1;
      addElement(tokenType, null);
      if(open == containers.length)
        containers = java.util.Arrays.copyOf(containers, open * 2);
      containers[open++] = c;
      afterComma = false;
      if(isOn("fireeventsonbrackets", false))
        startElement(String.valueOf(c));
      else
        push(String.valueOf(c));
      state = c == '{' ? KEY : VALUE;
    }
    else if(c == '"')
    {
      inKey = false;
      token.setLength(0);
      state = STRING;
    }
    else if(c == ']' && open > 0 && containers[open - 1] == '[' && (!afterComma || !strictMode))
      closeContainer('[');
    else if(c == '-' || Character.isLetterOrDigit(c))
    {
      token.setLength(0);
      token.append(c);
      state = LITERAL;
    }
    else
      fail("Invalid JSON: unexpected '" + c + "'.");
  }

  private void endString() throws DriverException
  {
    String text = token.toString();
    if(inKey)
    {
      pendingName = unescape(text);
      startElement(pendingName);
      state = COLON;
    }
    else
    {
      if(handler != null)
        handler.onName("\"" + text + "\"");
      String option = settings.get("stringprocessingoptions");
      scalar(2, text, option == null || option.equals("0") ? text : unescape(text));
    }
  }

  private void endLiteral() throws DriverException
  {
    String text = token.toString();
    int type;
    if(text.equals("true") || text.equals("false"))
      type = 4;
    else if(text.equals("null"))
      type = 5;
    else if(text.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][-+]?[0-9]+)?"))
      type = 3;
    else
    {
      fail("Invalid JSON: unexpected token '" + text + "'.");
      return;
    }
    if(handler != null)
      handler.onName(text);
    scalar(type, text, text);
  }

  private void scalar(int type, String rawText, String text) throws DriverException
  {
    tokenType = type;
    addElement(type, rawText);
    if(handler != null)
      handler.onText(text);
    valueDone(true);
  }

  private void closeContainer(char bracket) throws DriverException
  {
    if(open == 0 || containers[open - 1] != bracket)
      fail("Invalid JSON: unbalanced '" + (bracket == '{' ? '}' : ']') + "'.");
    open--;
    tokenType = bracket == '{' ? 0 : 1;
    if(current != null)
      current = current.parent;
    if(isOn("fireeventsonbrackets", false))
      endElement(bracket == '{' ? "}" : "]");
    else
      size--;
    valueDone(false);
  }

  private void valueDone(boolean isScalar) throws DriverException
  {
    afterComma = false;
    if(open == 0)
    {
      endElement("json");
      if(handler != null)
        handler.onEndDocument();
      state = END;
      return;
    }
    if(containers[open - 1] == '{')
      endElement(names[size - 1]);
    else
    {
      if(isScalar)
        endElement("");
      indexes[size - 1]++;
    }
    state = AFTER_VALUE;
  }

  private void push(String name)
  {
    if(size == names.length)
    {
      names = java.util.Arrays.copyOf(names, size * 2);
      indexes = java.util.Arrays.copyOf(indexes, size * 2);
    }
    names[size] = name;
    indexes[size++] = 0;
  }

  private void startElement(String name)
  {
    push(name);
    if(handler != null)
      handler.onStartToken(name);
  }

  /** Fires the end of an element; array items ("") hold no level of their own. */
  private void endElement(String name)
  {
    boolean own = name.length() > 0;
    if(own && !isOn("fireendelementbeforestackupdate", false))
      size--;
    if(handler != null)
      handler.onEndToken(name);
    if(own && isOn("fireendelementbeforestackupdate", false))
      size--;
  }

  private void addElement(int type, String rawText)
  {
    if(!compact || !isOn("cachecontent", true))
      return;
    String name = current == null ? "json" : current.getType() == 0 ? pendingName : "";
    JsonElement element = new JsonElement(type, name, rawText, current);
    if(current == null)
      root = element;
    if(type == 0 || type == 1)
      current = element;
  }

  /** Finds the element at a path: "$", "$.a.b[0]", "$['a']", "/json/a/[0]" or "/json/a[0]". */
  private JsonElement find(String path)
  {
    String p = path.trim();
    boolean slashes = !p.startsWith("$");
    if(p.startsWith("$"))
      p = p.substring(1);
    else if(p.startsWith("/json"))
      p = p.substring(5);
    else if(p.startsWith("json"))
      p = p.substring(4);
    JsonElement element = root;
    int i = 0;
    while(i < p.length() && element != null)
    {
      char c = p.charAt(i);
      if(c == '/' || c == '.')
      {
        i++;
        continue;
      }
      if(c == '[')
      {
        int close = p.indexOf(']', i);
        if(close < 0)
          return null;
        String inner = p.substring(i + 1, close).trim();
        i = close + 1;
        if(inner.startsWith("'") && inner.endsWith("'") && inner.length() > 1)
          element = child(element, inner.substring(1, inner.length() - 1));
        else
        {
          try
          {
            int index = Integer.parseInt(inner);
            element = index >= 0 && index < element.children.size() ? element.children.get(index) : null;
          }
          catch(NumberFormatException e)
          {
            return null;
          }
        }
        continue;
      }
      int end = i;
      while(end < p.length() && p.charAt(end) != '/' && p.charAt(end) != '[' && (slashes || p.charAt(end) != '.'))
        end++;
      element = child(element, p.substring(i, end));
      i = end;
    }
    return element;
  }

  private static JsonElement child(JsonElement element, String name)
  {
    if(element.getType() != 0)
      return null;
    for(JsonElement child : element.children)
      if(child.getName().equals(name))
        return child;
    return null;
  }

  /** Resolves the escapes of JSON string content. */
  static String unescape(String text)
  {
    if(text == null || text.indexOf('\\') < 0)
      return text;
    StringBuilder sb = new StringBuilder(text.length());
    for(int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if(c != '\\' || i + 1 == text.length())
      {
        sb.append(c);
        continue;
      }
      char e = text.charAt(++i);
      switch(e)
      {
        case 'n': sb.append('\n'); break;
        case 't': sb.append('\t'); break;
        case 'r': sb.append('\r'); break;
        case 'b': sb.append('\b'); break;
        case 'f': sb.append('\f'); break;
        case 'u':
          if(i + 4 < text.length() && text.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}"))
          {
            sb.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
            i += 4;
            break;
          }
        default: sb.append(e);
      }
    }
    return sb.toString();
  }

  /** Escapes text as JSON string content. */
  static String escape(String text)
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; text != null && i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch(c)
      {
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        default:
          if(c < 0x20)
            sb.append(String.format("\\u%04x", (int)c));
          else
            sb.append(c);
      }
    }
    return sb.toString();
  }
}
