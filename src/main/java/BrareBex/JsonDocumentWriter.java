package BrareBex;

/**
 * A DocumentWriter that reads a JSON document with JsonBase: the items at the repeat elements
 * become records, the aggregate paths are kept whole as the value of their column.
 */
public class JsonDocumentWriter extends DocumentWriter
{
  public JsonBase reader;

  public JsonDocumentWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    reader = new JsonBase(settings);
    loadOpSettings(settings);
    reader.setValueMap(aggregateNames);
  }

  @Override
  public void writeText(String markup)
  {
    reader.setMarkup(markup);
  }

  @Override
  public void writeValue(Object sink)
  {
    if (sink instanceof RecordSink)
    {
      reader.setRecordSink((RecordSink)sink);
    }
  }

  @Override
  public void start() throws EvalException
  {
    reader.parse(elementNames, repeatElements, true);
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    reader.parseChars(c, start, length);
  }

  @Override
  public void end() throws EvalException
  {
    reader.flushRecord();
    depth = reader.getRecordCount();
  }
}
