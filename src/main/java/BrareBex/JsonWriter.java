package BrareBex;

/**
 * The JsonWriter class wraps a JSON component and forwards its events to a
 * handler.
 * 
 */
public class JsonWriter implements JsonHandler
{
  private JsonEngine obj = null;
  private JsonHandler handler = null;

  /**
   * Constructs a new instance.
   */
  public JsonWriter()
  {
    this(null);
  }

  /**
   * Constructs a new instance.
   * 
   * @param handler
   *          the listener
   */
  public JsonWriter(JsonHandler handler)
  {
    this(handler, null);
  }

  /**
   * Constructs a new instance.
   * 
   * @param handler
   *          the listener
   * @param listener
   *          the event source object, this instance when null
   */
  public JsonWriter(JsonHandler handler, Object listener)
  {
    this.handler = handler;
    try
    {
      obj = new JsonEngine(this, listener == null ? this : listener);
      obj.initializing = true;
      obj.setStrictMode(false);
      obj.setCompact(true);
      obj.setKey("");
      obj.setValue("");
      obj.setInputData("");
      obj.setInputFile("");
      obj.setOverwrite(false);
      obj.setValidate(true);
      obj.setOutputData("");
      obj.setOutputFile("");
      obj.setRaw("");
      obj.setSelector("");
    }
    catch(DriverException e)
    {}
    obj.initializing = false;
  }

  /**
   * Sets the listener.
   * 
   * @param handler
   *          the listener
   */
  public void setListener(JsonHandler handler)
  {
    this.handler = handler;
  }

  /**
   * Sets the compactFormat property.
   * 
   * @param compactFormat
   *          the compactFormat value
   */
  public void setCompact(boolean compactFormat)
  {
    try
    {
      obj.setCompact(compactFormat);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Sets the key.
   * 
   * @param key
   *          the key value
   */
  public void setKey(String key)
  {
    try
    {
      obj.setKey(key);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Sets the value.
   * 
   * @param value
   *          the value value
   */
  public void setValue(String value)
  {
    try
    {
      obj.setValue(value);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the number of elements.
   * 
   * @return the number of elements
   */
  public int size2()
  {
    return obj.getElements().size();
  }

  /**
   * Returns the typeAt value.
   * 
   * @param index
   *          the index of element
   * @return the typeAt value
   */
  public int getTypeAt(int index)
  {
    return ((JsonElement) obj.getElements().get(index)).getType();
  }

  /**
   * Returns the nameAt value.
   * 
   * @param index
   *          the index of element
   * @return the nameAt value
   */
  public String getNameAt(int index)
  {
    return ((JsonElement) obj.getElements().get(index)).getName();
  }

  /**
   * Returns the valueAt value.
   * 
   * @param index
   *          the index of element
   * @return the valueAt value
   */
  public String getStringValueAt(int index)
  {
    return ((JsonElement) obj.getElements().get(index)).getValue();
  }

  /**
   * Returns the path.
   * 
   * @return the path value
   */
  public String getPath()
  {
    return obj.getPath();
  }

  /**
   * Returns the name of the selected element.
   * 
   * @return the name value
   */
  public String getName()
  {
    return obj.getName();
  }

  /**
   * Returns the current token type.
   * 
   * @return the token type
   */
  public int getDepth()
  {
    return obj.getTokenType();
  }

  /**
   * Returns the tokenTypeName value.
   * 
   * @return the tokenTypeName value
   */
  public String getTokenTypeName()
  {
    try
    {
      int type = getDepth();
      switch(type)
      {
        case 0:
          return "OBJECT";
        case 1:
          return "ARRAY";
        case 2:
          return "STRING";
        case 3:
          return "NUMBER";
        case 4:
          return "BOOL";
        case 5:
          return "NULL";
        default:
          throw new DriverException("The Enum value '" + type + "' is invalid.");
      }
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the text.
   * 
   * @return the text value
   */
  public String getText()
  {
    return obj.getText();
  }

  /**
   * Returns the raw.
   * 
   * @return the raw value
   */
  public String getRaw()
  {
    return obj.getRaw();
  }

  /**
   * Sets the raw.
   * 
   * @param raw
   *          the raw value
   */
  public void setRaw(String raw)
  {
    try
    {
      obj.setRaw(raw);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the decimal.
   * 
   * @return the decimal value
   */
  public String getDecimal()
  {
    return obj.getDecimal();
  }

  public String resolve(String value)
  {
    try
    {
      return obj.config(value);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * 
   * @param index
   *          the index of element
   * @return the returned value
   */
  public int getIntAt(int index)
  {
    try
    {
      return obj.getIntAt(index);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * 
   * @param index
   *          the index of element
   * @return the returned value
   */
  public String getStringAt(int index)
  {
    try
    {
      return obj.getStringAt(index);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the raw text.
   * 
   * @return the raw text value
   */
  public String getRawTextValue()
  {
    return obj.getRawText();
  }

  /**
   * 
   * @param name
   *          the name value
   * @return the returned value
   */
  public boolean containsKey(String name)
  {
    try
    {
      return obj.containsKey(name);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void next()
  {
    try
    {
      obj.next();
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void reset()
  {
    try
    {
      obj.reset();
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * 
   * @param text
   *          the text value
   * @return the returned value
   */
  public boolean isValid(String text)
  {
    try
    {
      return obj.isValid(text);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  public void close()
  {
    try
    {
      if(obj != null)
        obj.close();
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * 
   * @return the returned value
   */
  public int count()
  {
    try
    {
      return obj.count();
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * 
   * @param text
   *          the text value
   * @param offset
   *          the offset value
   * @param len
   *          the len value
   */
  public void write(char[] text, int offset, int len)
  {
    try
    {
      obj.write(text, offset, len);
    }
    catch(DriverException e)
    {
      throw new ProtocolRuntimeException(e);
    }
  }

  @Override
  public void onText(String value)
  {
    if(handler != null)
      handler.onText(value);
  }

  @Override
  public void onEndDocument()
  {
    if(handler != null)
      handler.onEndDocument();
  }

  @Override
  public void onStartDocument()
  {
    if(handler != null)
      handler.onStartDocument();
  }

  @Override
  public void onKey(String key)
  {
    if(handler != null)
      handler.onKey(key);
  }

  @Override
  public void onNumber(int type, String name)
  {
    if(handler != null)
      handler.onNumber(type, name);
  }

  @Override
  public void onName(String value)
  {
    if(handler != null)
      handler.onName(value);
  }

  @Override
  public void onEndToken(String path)
  {
    if(handler != null)
      handler.onEndToken(path);
  }

  @Override
  public void onStartToken(String path)
  {
    if(handler != null)
      handler.onStartToken(path);
  }
}
