/*
 * Base type for writers that turn evaluated data into JSON, XML, CSV, file or raw output. A writer
 * is built from a DatabaseSession: the constructor stores it, calls the subclass's initialize, and
 * then start unless told not to. Content then goes in through writeText, writeValue and
 * writeChars, with end as the matching final call. loadOpSettings fills the name-mapping tables,
 * either from an OpSettings object on the session or from its inline columns. create picks the
 * concrete writer for a format, and getFormat reports the format back from the runtime type.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class DocumentWriter
{
  /**
   * Maps an aggregate path to its name; loadInlineSettings takes keys from aggregatepath and
   * values from aggregatename.
   */
  public Hashtable aggregateNames=new Hashtable();

  public Hashtable elementNames=new Hashtable();

  public Hashtable delimitedNames=new Hashtable();

  /**
   * Xpaths from repeatelementxpath in load order; duplicates are kept.
   */
  public ArrayList<String> repeatElements=new ArrayList<String>();

  public ArrayList<String> subRepeatElements=new ArrayList<String>();

  public DatabaseSession settings;

  public ErrorCollector context;

  abstract public void writeText(String s);

  abstract public void initialize(DatabaseSession values)
    throws EvalException;

  abstract public void writeValue(Object obj);
  
  protected int depth;

  public DocumentWriter() {}

  abstract public void start() throws EvalException;

  abstract public void writeChars(char[] c,
                                  int start,
                                  int length)
    throws Exception;

  abstract public void end() throws EvalException;
  
  public OutputFormat getFormat()
  {
    // The checks run in this order and the first match wins, so a writer that is an instance of
    // several listed classes reports the earlier one; a writer matching none reports RAW.
    if (this instanceof JsonDocumentWriter)
    {
      return OutputFormat.JSON;
    }

    if (this instanceof ParserHandler)
    {
      return OutputFormat.JSON_STREAM_AGGREGATES;
    }
    
    if (this instanceof JsonIndexedStreamWriter)
    {
      return OutputFormat.JSON_STREAM_INDEXED;
    }
    
    if (this instanceof JsonStreamWriter)
    {
      return OutputFormat.JSON_STREAM;
    }
    
    if (this instanceof XmlHandler)
    {
      return OutputFormat.XML;
    }

    if (this instanceof XmlAggregatesStreamWriter)
    {
      return OutputFormat.XML_STREAM_AGGREGATES;
    }

    if (this instanceof XmlFlattenStreamWriter)
    {
      return OutputFormat.XML_STREAM_FLATTEN;
    }
    
    if (this instanceof XmlIndexedStreamWriter)
    {
      return OutputFormat.XML_STREAM_INDEXED;
    }
    
    if (this instanceof XmlStreamDocumentWriter)
    {
      return OutputFormat.XML_STREAM;
    }
    
    if (this instanceof FileDocumentWriter)
    {
      return OutputFormat.FILEWRITER;
    }
    
    if (this instanceof CsvDocumentWriter)
    {
      return OutputFormat.CSV;
    }
    
    return OutputFormat.RAW;
  }
  
  public DocumentWriter(DatabaseSession settings)
    throws EvalException
  {
    this(settings, true);
  }

  public DocumentWriter(DatabaseSession settings,
                        boolean start)
    throws EvalException
  {
    // Settings are stored before initialize runs so overrides can read this field; because
    // initialize and start are called from here, they run before subclass field initializers and
    // constructor bodies.
    this.settings=settings;

    initialize(settings);

    if (start)
    {
      start();
    }
  }

  public void loadOpSettings(DatabaseSession s) throws EvalException
  {
    RequestSettings xreq=(RequestSettings)s.getProperty("OpSettings");

    if (xreq==null)
    {
      loadInlineSettings(s);
    }
    else
    {
      // Entries are added on top of what the tables already hold: a repeated Hashtable key keeps
      // the last value, while list entries accumulate.
      aggregateNames.putAll(xreq.getAggregateNames());
      elementNames.putAll(xreq.getElementNames());
      repeatElements.addAll(xreq.getRepeatElements());
      subRepeatElements.addAll(xreq.getSubRepeatElements());
      delimitedNames.putAll(xreq.getDelimitedNames());
    }
  }

  static public DocumentWriter create(OutputFormat jsontype, DatabaseSession d) throws EvalException
  {
    if (jsontype==OutputFormat.JSON)
    {
      return new JsonDocumentWriter(d);
    }
    else if (jsontype==OutputFormat.JSON_STREAM)
    {
      return new JsonStreamWriter(d);
    }
    else if (jsontype==OutputFormat.JSON_STREAM_AGGREGATES)
    {
      return new ParserHandler(d);
    }
    else if (jsontype==OutputFormat.JSON_STREAM_INDEXED)
    {
      return new JsonIndexedStreamWriter(d);
    }
    else if (jsontype==OutputFormat.JSON_STREAM_FLATTEN)
    {
      return new JsonFlattenStreamWriter(d);
    }
    else if (jsontype==OutputFormat.XML)
    {
      return new XmlHandler(d);
    }
    else if (jsontype==OutputFormat.XML_STREAM_AGGREGATES)
    {
      return new XmlAggregatesStreamWriter(d);
    }
    else if (jsontype==OutputFormat.FILEWRITER)
    {
      // Path and append flag come from the session values "filepath" and "append".
      return new FileDocumentWriter(d, d.getValue("filepath"), TextUtil.toBoolean(d.getValue("append"), true));
    }
    else if (jsontype==OutputFormat.CSV)
    {
      return new CsvDocumentWriter(d, null);
    }

    // Any format without a branch above, RAW included, yields a raw writer.
    return new RawDocumentWriter(d);
  }
  /**
   * Loads the needed settings from the provided DatabaseSession.
   */

  public void loadInlineSettings(DatabaseSession s) throws EvalException
  {
    // load the aggregate names
    for (int i=0; i<s.getColumnIndex("aggregatename"); i++)
    {
      // Each loop runs up to what getColumnIndex returns for the name column, pairing path and
      // name values at the same index; Hashtable rejects nulls, so a null from getStringAt at
      // either position throws NullPointerException.
      aggregateNames.put(s.getStringAt("aggregatepath", i), s.getStringAt("aggregatename", i));
    }

    // load the element names
    for (int i=0; i<s.getColumnIndex("elementname"); i++)
    {
      elementNames.put(s.getStringAt("elementpath", i), s.getStringAt("elementname", i));
    }

    // load the repeat elements
    for (int i=0; i<s.getColumnIndex("repeatelementxpath"); i++)
    {
      // Values are appended, so a second call without clearing repeats them.
      repeatElements.add(s.getStringAt("repeatelementxpath", i));
    }

    // load the sub-repeat-aggregate elements
    for (int i=0; i<s.getColumnIndex("subrepeatelement"); i++)
    {
      subRepeatElements.add(s.getStringAt("subrepeatelement", i));
    }

    // load the delimited names
    for (int i=0; i<s.getColumnIndex("delimitedname"); i++)
    {
      delimitedNames.put(s.getStringAt("delimitedpath", i), s.getStringAt("delimitedname", i));
    }
  }
}
