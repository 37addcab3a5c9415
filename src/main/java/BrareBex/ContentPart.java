/*
 * Holds one content part's bytes and header settings: type, file path and name, content id,
 * description, location and a list of nested sub-parts. Every setter except setHeader also calls
 * setReady(true), so changing the part in any of those ways marks it ready. setContentType also
 * parses the parameters of the type string and keeps any charset value, which getCharset returns.
 * Defaults are DEFAULT_CONTENT, "application/edi-x12" and "rfc1767.edi" until a setter replaces
 * them.
 */
package BrareBex;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ContentPart extends PartBase
{
                                  // ==========
                                  // Properties
                                  // ==========

  private byte[]        content = ContentPart.DEFAULT_CONTENT;
  private String        contentType = "application/edi-x12";
  private String        filePath = "";
  private String        fileName = "rfc1767.edi";
  private String        contentId = "";
  /**
   * Stays null until setContentType sees a charset parameter. A later type string without one
   * leaves the earlier charset in place.
   */
  private String        charset = null;
  private String        contentLocation = null;
  private String        description = "";
  private boolean       ready = true;
  private String        header = "";
  private InputStream   inputStream   = null;
  private OutputStream  outputStream  = null;

  private boolean closed = false;

  /**
   * Sub-parts in the order addPart received them.
   */
  protected Vector parts = new Vector();


                                  // =======
                                  // Methods
                                  // =======

  public void setContent(byte[] tempContent) {
    setReady(true);
    content = tempContent;
  }

  public void setContentType (String tempContentType) {
    setReady(true);
    contentType = tempContentType;

    // Process any interesting Content-Type properties.
    Vector attributes = HeaderParameter.parseAll(contentType);
    for (int i = 0; i < attributes.size(); i++) {
      HeaderParameter attribute = (HeaderParameter) attributes.elementAt(i);
      // If several charset parameters appear, the last one wins.
      if (attribute.hasName("charset"))
        charset = attribute.getValue();
    }
  }

  public String getHeader() {
    return header;
  }

  /**
   * Unlike the other setters, this one leaves the ready flag alone.
   */
  public void setHeader(String data){
    header = data;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String value) {
    setReady(true);
    description = value;
  }

  public void setFile(String path) {
    setReady(true);
    filePath = path;
    // The file name is the last path component from File.getName, which then has its quotes
    // trimmed in setFileName.
    setFileName(new File(path).getName());
  }

  public void setFilePath(String path) {
    setReady(true);
    filePath = path;
  }

  public void setContentId(String value) {
    setReady(true);
    contentId = value;
  }

  public OutputStream getOutputStream() {
    return outputStream;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String name) {
    setReady(true);
    // A null or empty name keeps the previous file name, although the part is still marked ready.
    if (name != null && !name.equals("")) {
      // strip off quotes around the file name
      int leftIndex = 0;
      int rightIndex = name.length();
      // Quotes are trimmed from both ends. "\"\"a.edi\"" gives leftIndex 2 and rightIndex 7, so
      // the name is a.edi. A name made only of quotes, such as "\"\"", ends with both indexes at 2
      // and yields an empty name.
      while (leftIndex < name.length() && name.charAt(leftIndex) == '"')
        leftIndex++;
      while (rightIndex > leftIndex && name.charAt(rightIndex-1) == '"')
        rightIndex--;
      fileName = name.substring(leftIndex, rightIndex);
    }
  }

  @Override
  public String getCharset() {
    return charset;
  }

  public String getContentLocation() {
    return contentLocation;
  }

  public void setContentLocation(String value) {
    setReady(true);
    contentLocation = value;
  }

  public void addPart(SubPart part) {
    setReady(true);
    parts.add(part);
  }

  public void setReady(boolean doit) {
    ready = doit;
  }

  public boolean isReady() {
    return ready;
  }
}
