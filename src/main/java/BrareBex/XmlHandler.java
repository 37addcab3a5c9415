/*
 * Adapts a DocumentWriter to an RsbXmlBase parser: initialize builds and configures the parser,
 * start sets its element and repeat paths, writeChars feeds text in, and end saves the record
 * count and finishes parsing. Each of the later calls uses the writer field, so initialize must
 * run first.
 */
package BrareBex;

public class XmlHandler extends DocumentWriter
{
  public XmlHandler()
  {
  }

  public XmlHandler(DatabaseSession dbs)
    throws OAuthException
  {
    super(dbs);
  }

  @Override
  public void initialize(DatabaseSession dbs) throws OAuthException
  {
    writer = new RsbXmlBase(dbs);
    writer.setRawMode(true);
    writer.setEmitOrder(false);

    // Settings are loaded before the subtree, element and attribute maps are read.
    loadOpSettings(dbs);

    // Exactly one path uses the single-path call; zero or several go through the list form.
    if (subRepeatElements.size() == 1)
      writer.addSubtreePath(subRepeatElements.get(0));
    else
      writer.addSubtreePaths(subRepeatElements);

    writer.setElementMap(aggregateNames);
    writer.setAttrMap(delimitedNames);
  }

  /**
   * Sets the consumer of the stream.
   */
  @Override
  public void writeValue(Object consumer)
  {
    if (consumer == null || !(consumer instanceof RecordSink))
      return;

    writer.setConsumer((RecordSink)consumer);
  }

  @Override
  public void writeText(String encoding)
  {
    writer.setFormat(encoding);
  }

  @Override
  public void start() throws OAuthException
  {
    if (repeatElements.size() == 1)
      writer.configure(elementNames, repeatElements.get(0), true);
    else
      writer.configurePaths(elementNames, repeatElements, true);
  }

  @Override
  public void writeChars(char[]cbuf, int off, int len) throws Exception
  {
    // Each chunk is turned into a String covering only the given offset and length.
    writer.parseInput(new String(cbuf, off, len));
  }

  @Override
  public void end() throws OAuthException
  {
    // The record count is taken before finish is called on the writer.
    depth = writer.getRecordCount();
    if (writer != null)
      writer.finish();
  }

  public RsbXmlBase writer;
}
