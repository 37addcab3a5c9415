package BrareBex;

/**
 * An XmlStreamDocumentWriter whose rows carry the indexes of the elements they come from (IndexedPathWriter).
 */
public class XmlIndexedStreamWriter extends XmlStreamDocumentWriter
{
  public XmlIndexedStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }

  @Override
  protected XmlStream createStream(DatabaseSession settings)
    throws EvalException
  {
    return new IndexedPathWriter(settings);
  }
}
