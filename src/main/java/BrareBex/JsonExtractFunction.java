package BrareBex;

/**
 * This class represents the JSON_EXTRACT function of the query language.
 * 
 */
public class JsonExtractFunction extends Function
{
  /**
   * Creates a new instance of JsonExtractFunction.
   */
  public JsonExtractFunction()
  {
    super("JSON_EXTRACT", 12, 2, 2);
  }

  /**
   * Extracts the value at a path from a JSON document. The arguments array
   * contains the document and the path.
   * 
   * @param cntxt
   *          the context instance
   * @param arguments
   *          the arguments list used for evaluation
   * @return the result object
   */
  @Override
  public Object evaluate(Context cntxt, Object[] arguments) throws Exception
  {
    checkArguments(arguments);
    try
    {
      JsonDocument extractor;
      if(arguments[0] instanceof JsonReader)
        extractor = JsonDocument.from((JsonReader) arguments[0]);
      else if(arguments[0] == null)
        return null;
      else
        extractor = JsonDocument.parse((String) arguments[0]);
      return extractor.extract((String) arguments[1]);
    }
    catch(Exception e)
    {
      if(cntxt.getSession() != null && cntxt.getSession().getLogger() != null)
      {
        cntxt.getSession().getLogger().log(3, LogCategory.EVALUATION,
            "{0}: {1}", "JSON_EXTRACT", DriverException.describe(e));
      }
    }
    return null;
  }   
}
