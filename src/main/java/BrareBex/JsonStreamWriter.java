package BrareBex;

/**
 * A DocumentWriter that streams a JSON document through a JsonXPathReader: the rows of the
 * repeat elements go to the session, or to the RecordHandler given with writeValue.
 */
public class JsonStreamWriter extends DocumentWriter
{
  public JsonXPathReader reader;

  public JsonStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  /**
   * Creates the reader of this format.
   */
  protected JsonXPathReader createReader(DatabaseSession settings)
    throws EvalException
  {
    return new JsonXPathReader(settings);
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    loadOpSettings(settings);
    reader = createReader(settings);
  }

  @Override
  public void writeText(String markup)
  {
    reader.setMarkup(markup);
  }

  @Override
  public void writeValue(Object handler)
  {
    if (handler instanceof RecordHandler)
    {
      reader.setHandler((RecordHandler)handler);
    }
  }

  @Override
  public void start() throws EvalException
  {
    reader.registerPaths(repeatElements);

    if (elementNames.size() > 0)
    {
      reader.setLookupTable(elementNames);
    }
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    reader.parseChars(c, start, length);
  }

  @Override
  public void end() throws EvalException
  {
    reader.finishPaths();
  }
}
