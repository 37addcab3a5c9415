/*
 * Acts as a query item named _log that takes info, error and warning values. Names are matched
 * case-insensitively, and each assignment is sent to the query logger taken from the parse
 * context. The last value set for each name is kept for reading back.
 */
package BrareBex;

import java.util.Vector;

/**
 * The LogAppender class exposes the info, error and warning properties and
 * passes each assigned value to the query logger.
 * 
 */
class LogAppender extends SingleValueItem
{

  public static String LOG_NAME = "_log";
  QueryLogger logger = null;
  ParseContext context = null;
  String infoValue = "";
  String errorValue = "";
  String warningValue = "";

  public LogAppender(ParseContext context)
  {
    itemName = LOG_NAME;
    this.context = context;
  }

  /**
   * {@inheritDoc}
   */
  public RowCursor getChild(String name, boolean exactName)
  {
    // Every child name resolves to this same object.
    return this;
  }

  /**
   * {@inheritDoc}
   */
  public String getProperty(String name, boolean exactName)
  {
    // Names are lowercased before comparison, so "INFO" and "info" both read infoValue. Unknown
    // names yield null.
    if(name.toLowerCase().equals("info"))
      return infoValue;
    else if(name.toLowerCase().equals("error"))
      return errorValue;
    else if(name.toLowerCase().equals("warning"))
      return warningValue;
    else
      return null;
  }

  /**
   * {@inheritDoc}
   */
  public void setProperty(String name, String value)
  {
    // The logger is fetched from the context on first use and then cached. While it stays null,
    // assignments are neither logged nor stored.
    if(logger == null)
      logger = context.logger;
    if(logger != null)
    {
      // Unknown property names are ignored silently.
      if(name.toLowerCase().equals("info"))
      {
        infoValue = value;
        logger.log(context.query.name, "info", value);
      }
      else if(name.toLowerCase().equals("error"))
      {
        errorValue = value;
        logger.log(context.query.name, "error", value);
      }
      else if(name.toLowerCase().equals("warning"))
      {
        warningValue = value;
        logger.log(context.query.name, "warning", value);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Vector getPropertyNames(String regex, boolean includeValued)
  {
    // Returns the same three names every time, ignoring the regex and includeValued arguments.
    Vector names = new Vector();
    names.add("error");
    names.add("info");
    names.add("warning");
    return names;
  }

}
