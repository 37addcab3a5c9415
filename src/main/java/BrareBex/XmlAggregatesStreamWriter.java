package BrareBex;

/**
 * A DocumentWriter that streams an XML document and keeps the elements at the aggregate paths
 * whole, as the XML text of their column: the RsbXmlBase reader of XmlHandler, fed as the
 * document comes.
 */
public class XmlAggregatesStreamWriter extends XmlHandler
{
  public XmlAggregatesStreamWriter(DatabaseSession settings)
    throws EvalException
  {
    super(settings);
  }
}
