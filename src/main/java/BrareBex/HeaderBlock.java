package BrareBex;

import java.util.Vector;

/**
 * A class which represents a number of headers in a string.
 */
class HeaderBlock
{
  // constructors
  HeaderBlock()
  {
    headers = new Vector();
  }

  HeaderBlock(String text)
  {
    this();
    setText(text);
    parseHeaders();
  }

  // accessors

  /**
   * Sets the header block text to be parsed. This does not call parseHeaders().
   */
  public void setText(
    String text)
  {
    this.text = text;
  }

  /**
   * Returns the number of headers.
   */
  public int size()
  {
    return headers.size();
  }

  /**
   * Returns the name of a header.
   */
  public String getName(
    int index)
  {
    return ((Header) headers.elementAt(index)).getName();
  }

  /**
   * Returns the value of a header.
   */
  public String getValue(
    int index)
  {
    return ((Header) headers.elementAt(index)).getValue();
  }

  // operations

  /**
   * Parses the header block text into the current object.  This is a non-static method.
   */
  public void parseHeaders()
  {
    HeaderBlock.parse(headers, text);
  }

  /**
   * Static method to parse the headers from a header block.
   *
   * @param headers Vector to populate with Header objects
   * @param text the block of text to parse.
   */
  public static void parse(
    Vector headers, String text)
  {
    parseWithErrors(headers, text, null);
  }

  /**
   * Static method to parse the headers from a header block.
   *
   * @param headers Vector to populate with Header objects
   * @param text Text to parse
   * @param errMsg String array to populate with error message
   */
  public static void parseWithErrors(
    Vector headers, String text, String[] errMsg)
  {
    headers.clear();

    if (text == null || text.length() == 0)
    {
      return;
    }

    int position = 0;

    while (position < text.length())
    {
      // This block finds the row of headers and puts it in the 'line' variable.
      // We also handle the case where there are multiple lines that are
      // concatenated into 1 line.
      String line = "";
      while (position < text.length())
      {
        int newPosition = text.indexOf("\r\n", position);
        if (newPosition == -1)
        {
          newPosition = text.length();
          line = line + text.substring(position);
          position = newPosition;
          break;
        }
        line = line + text.substring(position, newPosition);
        position = newPosition + 2;
        if (position == text.length() || !isWhitespace(text.charAt(position)))
          break;
        line = line + "\r\n";
      }

      // An empty line has been detected.
      if (line.length() == 0)
      {
        continue;
      }

      // Parse out the name and value.
      boolean quoted = false;
      int index = 0;
      while (index < line.length())
      {
        char c = line.charAt(index);
        if (c == '\"')
        {
          // Flip the quoted flag.
          quoted = !quoted;
        }

        if (c == ':' && !quoted)
        {
          break;
        }

        index++;
      }

      if (index >= line.length())
      {
        if (errMsg != null)
          errMsg[0] = "Invalid header line '" + line + "'.";
        continue;
      }

      String name = line.substring(0, index++).trim();

      while (index < line.length() && isWhitespace(line.charAt(index)))
      {
        index++;
      }

      String value = line.substring(index).trim();

      // Name-less values are considered continuations of the previous header.
      if (name.length() == 0)
      {
        ((Header) headers.lastElement()).appendValue(value);
      }
      else
      {
        headers.addElement(new Header(name, value));
      }
    }
  }

  public static String format(Vector headers)
  {
    String block = "";

    for (int index = 0; index < headers.size(); index++)
    {
      Header header = (Header) headers.elementAt(index);
      if (header.getName().length() > 0)
      {
        block = block + header.getName() + ":";
      }
      block = block + " " + header.getValue() + "\r\n";
    }

    return block;
  }

  /**
   * Checks to see if a header block contains a particular header.
   */
  public static boolean containsHeader(
    Vector headers, String headerName)
  {
    for (int index = 0; index < headers.size(); index++)
    {
      if (((Header) headers.elementAt(index)).hasName(headerName))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns the header with a particular name.  Returns <code>null</code> if the
   * header was not found.
   */
  public static Header findHeader(
    Vector headers, String headerName)
  {
    if (headers == null)
    {
      return null;
    }

    for (int index = 0; index < headers.size(); index++)
    {
      Header header = (Header) headers.elementAt(index);

      if (header.hasName(headerName))
      {
        return (header);
      }
    }
    return null;
  }

  public static String getHeaderValue(
    Vector headers, String headerName)
  {
    Header header = findHeader(headers, headerName);
    if (header != null)
    {
      return (header.getValue());
    }
    return ("");
  }

  // helper functions

  /**
   * A simple function which checks whether a character is horizontal whitespace.
   *
   * @param ch the character to check.
   * @return true if the character is whitespace, false if not.
   */
  private static boolean isWhitespace(
    char ch)
  {
    return (ch == ' ' || ch == '\t');
  }

  /**
   * Extracts the name of a mime header from the header line.  If there is no
   * header available, this method will return an empty string.
   * <p/>
   * MIME headers are no more than 1 line.
   */
  static String extractName(
    String headerLine)
  {
    // No header for null or empty lines.
    if (headerLine == null || headerLine.length() == 0)
    {
      return "";
    }

    // This line is a continuation of the previous line.
    if (isWhitespace(headerLine.charAt(0)))
    {
      return "";
    }

    // Try to extract the header name by looking for a colon.  If there is no
    // colon, the entire line is the header name.
    int index = headerLine.indexOf(':');
    if (index == -1)
    {
      index = headerLine.length();
    }
    return headerLine.substring(0, index);
  }

  /**
   * Returns the value of the header line, trimming any leading whitespace.
   */
  static String extractValue(
    String headerLine)
  {
    // See if there is header content.
    if (headerLine == null || headerLine.length() == 0)
    {
      return "";
    }

    // It should then be the case that the line is a header value that is part
    // of a multi-line header.
    if (isWhitespace(headerLine.charAt(0)))
    {
      return headerLine.substring(0);
    }

    // We look for a colon, followed by a space.  If we do not find this
    // sequence, there is either only a header, or the text is malformed.
    // We will try to break at a colon and return the remaining headers.
    int index = headerLine.indexOf(": ");
    if (index != -1)
    {
      return headerLine.substring(index + 2);
    }
    else if ((index = headerLine.indexOf(':')) == -1)
    {
      return "";
    }
    else
    {
      return headerLine.substring(index + 1);
    }
  }

  /**
   * Removes folding from a block of text.
   *
   * @param text The folded text.
   * @return The recreated header block.
   */
  public static String unfold(String text)
  {
    String currentHeader = "";
    for (int index = 0; index < text.length(); )
    {
      int sequenceIndex = text.indexOf("\r\n", index);
      if (sequenceIndex < 0)
      {
        currentHeader = currentHeader + text.substring(index);
        index = text.length();
        continue;
      }

      currentHeader = currentHeader + text.substring(index, sequenceIndex);
      index = sequenceIndex + 2;

      // If the next character is not whitespace, then the next character is
      // the start of another header.
      if (index < text.length() && !HeaderBlock.isWhitespace(text.charAt(index)))
      {
        currentHeader = currentHeader + "\r\n";
      }
    }
    return currentHeader;
  }

  // data members

  /**
   * The textual contents of this header block.
   */
  private String text = "";

  /**
   * Collected headers previously parsed or programmatically added
   */
  private Vector headers;

}
