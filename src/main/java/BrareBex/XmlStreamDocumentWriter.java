package BrareBex;

/**
 * A DocumentWriter that streams an XML document through an XmlStream: the rows of the repeat
 * elements go to the session, or to the BatchHandler given with writeValue.
 */
public class XmlStreamDocumentWriter extends DocumentWriter
{
  public XmlStream stream;

  public XmlStreamDocumentWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  /**
   * Creates the stream of this format.
   */
  protected XmlStream createStream(DatabaseSession settings)
    throws EvalException
  {
    return new XmlStream(settings);
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    loadOpSettings(settings);
    stream = createStream(settings);
  }

  @Override
  public void writeText(String markup)
  {
    stream.setXml(markup);
  }

  @Override
  public void writeValue(Object handler)
  {
    if (handler instanceof BatchHandler)
    {
      stream.setHandler((BatchHandler)handler);
    }
  }

  @Override
  public void start() throws EvalException
  {
    if (elementNames.size() > 0)
    {
      stream.setValues(elementNames);
    }

    stream.configure(repeatElements);
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    stream.parseChars(c, start, length);
  }

  @Override
  public void end() throws EvalException
  {
    stream.finish();
  }
}
