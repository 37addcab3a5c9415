package BrareBex;

/**
 * A DocumentWriter that keeps the document as it is: at the end the whole text is one record,
 * in the column named with writeText (RawData unless named).
 */
public class RawDocumentWriter extends DocumentWriter
{
  private String column;

  private StringBuilder text;

  private RecordSink sink;

  public RawDocumentWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  public void initialize(DatabaseSession settings) throws EvalException
  {
    loadOpSettings(settings);
    column = "RawData";
  }

  @Override
  public void writeText(String s)
  {
    column = s;
  }

  @Override
  public void writeValue(Object obj)
  {
    if (obj instanceof RecordSink)
    {
      sink = (RecordSink)obj;
    }
  }

  @Override
  public void start() throws EvalException
  {
    text = new StringBuilder();
  }

  @Override
  public void writeChars(char[] c, int start, int length) throws Exception
  {
    text.append(c, start, length);
  }

  @Override
  public void end() throws EvalException
  {
    ConfigSource record = settings.getHeaders();
    record.reset(false);
    record.put(column, text.toString());
    depth = 1;

    if (sink == null)
    {
      settings.commit();
    }
    else
    {
      sink.onRecord(settings);
    }
  }
}
