/*
 * Turns an XML string of sync elements into an array of SyncBlock objects, where each sync holds
 * before and after elements that wrap one table element of column elements. The constructor only
 * stores the text; getSyncBlocks feeds it to an XmlProcessor, which calls back startElement,
 * characters and endElement on this object. These callbacks share a state number, the current
 * SyncBlock and its current TableData, the row list being filled and a text buffer, so they depend
 * on events arriving in document order. The first error found is stored and rethrown by
 * getSyncBlocks.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * This class parses the XML text blocks describing SQL syncs into SyncBlock
 * instances.
 */
public class SyncBlockParser implements XmlEventHandler {
  /**
   * Parser position: 0 outside any sync, 4 directly inside sync, 1 inside before, 2 inside after,
   * 3 inside a table element whose children are columns.
   */
  private int state;

  private XmlProcessor parser;

  /**
   * Holds the first error found; once it is set, startElement and endElement return at once, so it
   * is never overwritten.
   */
  private Exception error;

  private String sql = null;

  private String tableName = ""; // current column element name

  /**
   * Collects the text of the current column; endElement sets it to null and characters creates a
   * new one when needed.
   */
  private StringBuilder textBuffer;

  private String elementType = ""; // type attribute of the current column element

  private List<SyncBlock> syncBlocks = new ArrayList<SyncBlock>();

  private SyncBlock currentBlock = null;

  // column list of the current before or after table
  private List<ColumnValue> rows;

  /**
   * Drops a namespace prefix up to the first colon, so "ns:after" gives "after"; a name without a
   * colon is returned as is.
   */
  private static String localName(String name) {
    String localName = name;

    int pos = localName.indexOf((int) ':');

    if (pos > -1) {
      localName = name.substring(pos + 1);
    }

    return localName;
  }

  /**
   * Returns the attribute name unchanged, so attribute comparisons use the raw name.
   */
  private static String columnName(String name) {
    return name;
  }

  public SyncBlockParser(String sql) {
    parser = new XmlProcessor(this);

    parser.reset();

    // Do not cache the content in the parser.

    parser.config(
        "CacheContent=false");

    this.state = 0;

    this.sql = sql;

    textBuffer = new StringBuilder();
  }

  /**
   * Returns all sync blocks parsed from the syncblocks XML.
   *
   * @return An array of SyncBlock objects.
   * @throws Exception If an error occurs.
   */
  public SyncBlock[] getSyncBlocks() throws Exception {
    // Parsing happens here, not in the constructor; once close returns, all callbacks have run and
    // syncBlocks and error hold their final values.
    parser.input(sql);
    parser.close();

    if (error != null) {
      throw error;
    }

    return syncBlocks.toArray(new SyncBlock[0]);
  }

  @Override
  public void attributeValue(String qname, String value) {
    // ignore
  }

  @Override
  public void characters(String text) {
    // Text outside a table element is dropped, including whitespace between column elements.
    if (state == 3) {
      if (textBuffer == null) {
        textBuffer = new StringBuilder();
      }
      textBuffer.append(TextUtil.normalize(text));
    }
  }

  @Override
  public void onEntityList(String prefix, String[] value) {
    // ignore
  }

  @Override
  public void onCdata(String text) {
    // ignore
  }

  @Override
  public void endElement(String namespace, String lang, String qname,
      boolean skipError) {
    if (error != null) {
      return;
    }

    String currentElement = localName(qname);

    // Ending a column element stores its text and its type attribute as one ColumnValue in the
    // before or after list chosen at the table element.
    if ((state == 3) && currentElement.equalsIgnoreCase(tableName)) {
      if (rows != null) {
        rows.add(new ColumnValue(tableName, textBuffer.toString(),
            elementType));
      }
    } else if (currentElement.equalsIgnoreCase("after")) {
      // Clearing current makes the next before or after start a new TableData, so each
      // before/after pair fills one TableData.
      if (currentBlock != null) {
        currentBlock.current = null;
      }
      state = 2;
    } else if (currentElement.equalsIgnoreCase("before")) {
      // Current is kept when before ends, so the following after adds its rows to the same
      // TableData.
      state = 1;
    } else if (currentElement.equalsIgnoreCase("sync")) {
      // Leaving a sync returns to state 0, where other elements are ignored until the next sync.
      currentBlock = null;
      rows = null;
      state = 0;
    }

    textBuffer = null;
  }

  @Override
  public void onEntity(String name) {
    // ignore
  }

  @Override
  public void onIgnorableWhitespace(String text) {
    // ignore
  }

  @Override
  public void onProcessingInstruction(int eventType, String text) {
    // ignore
  }

  @Override
  public void onComment(String target) {
    // ignore
  }

  @Override
  public void onNotation(String nm, String reserved) {
    // ignore
  }

  @Override
  public void onDoctype(String text) {
    // ignore
  }

  @Override
  public void startElement(String namespace, String lang, String qname,
      boolean skipError) {
    if (error != null) {
      return;
    }

    String currentElement = localName(qname);

    if (currentElement.equalsIgnoreCase("after")) {
      // An after with no open before gets a new TableData of its own.
      if (currentBlock.current == null) {
        currentBlock.current = currentBlock.add();
      }
      state = 2;

      // Once a TableData is marked upsert it stays so; otherwise the first attribute named
      // isupsert, in any letter case, whose normalized value reads true sets it, and errors while
      // reading attributes are skipped.
      if (!currentBlock.current.isUpsert) {
        // search for possible isupsert column.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
          try {
            if (TextUtil.equalsIgnoreCase(
                columnName(parser.getAttributeName(i)), "isupsert")) {
              if (TextUtil.toBoolean(
                  TextUtil.normalize(parser.getAttributeValue(i)), false)) {
                currentBlock.current.isUpsert = true;
                break;
              }
            }
          } catch (Exception ex) {
            // ignore
          }
        }
      }
    } else if (currentElement.equalsIgnoreCase("before")) {
      // A before always opens a new TableData, even when one is already current.
      currentBlock.current = currentBlock.add();

      state = 1;
    } else if (currentElement.equalsIgnoreCase("sync")) {
      currentBlock = new SyncBlock();
      syncBlocks.add(currentBlock);
      state = 4;
    } else if ((state == 2) || (state == 1)) {
      // Happens when an element follows a closed after inside the same sync, because ending after
      // clears current but leaves state at 2.
      if (currentBlock.current == null) {
        // must have been found..
        error = new Exception(
            "The <before> and <after> blocks must be contained in <sync> blocks. More than one set of <before> and <after> blocks must appear in pairs. Error Position: ("
                + parser.getLine() + ","
                + parser.getColumn() + ").");

        return;
      }

      // a table node under the before/after element carries the catalog,
      // schema and name attributes. look for it here.

      boolean isTableRef = false;
      TableData tableRef;

      tableRef = currentBlock.current;

      String currentTableName = tableRef.tableName;

      // Only an element named exactly table, with catalog, schema and name as its only three
      // attributes in that order, counts as a table reference; any other element names the table
      // itself.
      if ("table".equals(currentElement) && (parser.getAttributeCount() == 3)
          && "catalog".equals(columnName(parser.getAttributeName(0)))
          && "schema".equals(columnName(parser.getAttributeName(1)))
          && "name".equals(columnName(parser.getAttributeName(2)))) {
        isTableRef = true;
      }

      if (isTableRef) {
        tableRef.catalog = TextUtil.normalize(parser.getAttributeValue(0));
        tableRef.schema = TextUtil.normalize(parser.getAttributeValue(1));
        tableRef.tableName = TextUtil.normalize(parser.getAttributeValue(2));
        tableRef.fromTableNode = true;
      } else if (currentTableName.length() == 0) {
        // The first table element sets the name; a later one in the same TableData must match it
        // ignoring case, so orders then Orders passes but orders then customers fails.
        tableRef.tableName = currentElement;
      } else if (!currentTableName.equalsIgnoreCase(currentElement)) {
        error = new Exception(
            "The table name does not match. Expected: ["
                + currentTableName + "]. Error Position: ("
                + parser.getLine() + ","
                + parser.getColumn() + ").");
      }

      // Set the rows to the before or after vector.
      rows = (state == 2) ? tableRef.afterRows : tableRef.beforeRows;

      // For a plain table element, its attributes become columns with an empty type, placed ahead
      // of any child column elements.
      if (!isTableRef) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
          rows.add(new ColumnValue(columnName(parser.getAttributeName(i)),
              TextUtil.normalize(parser.getAttributeValue(i)), ""));
        }
      }

      // Children of the table element are now read as columns.
      state = 3;
    } else if (state == 3) {
      // Remembers the column name so its end tag can be matched, and its type attribute for the
      // ColumnValue.
      tableName = currentElement;
      elementType = parser.getAttribute("type");
    } else if (state != 0) {
      // Only state 4 reaches here, so any element other than before or after directly inside sync
      // is an error.
      error = new Exception(
          "Unexpected element encountered: [" + qname + "]");
    }
  }
}
