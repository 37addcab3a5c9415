package BrareBex;

/**
 * An XmlStreamDocumentWriter that flattens the nested elements of each row into columns (CachingXmlStream).
 */
public class XmlFlattenStreamWriter extends XmlStreamDocumentWriter
{
  public XmlFlattenStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  protected XmlStream createStream(DatabaseSession settings)
    throws EvalException
  {
    return new CachingXmlStream(settings);
  }
}
