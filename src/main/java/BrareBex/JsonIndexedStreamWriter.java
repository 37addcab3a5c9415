package BrareBex;

/**
 * A JsonStreamWriter whose rows carry the indexes of the arrays they come from (JsonPathWriter).
 */
public class JsonIndexedStreamWriter extends JsonStreamWriter
{
  public JsonIndexedStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  protected JsonXPathReader createReader(DatabaseSession settings)
    throws EvalException
  {
    return new JsonPathWriter(settings);
  }
}
