package BrareBex;

/**
 * A JsonStreamWriter that flattens the nested values of each row into columns (JsonStreamer).
 */
public class JsonFlattenStreamWriter extends JsonStreamWriter
{
  public JsonFlattenStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  protected JsonXPathReader createReader(DatabaseSession settings)
    throws EvalException
  {
    return new JsonStreamer(settings);
  }
}
