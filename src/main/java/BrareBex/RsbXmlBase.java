package BrareBex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Converts XML documents into records.
 *
 * The parser fires element, attribute and text events into this class. It tracks the plain path,
 * the indexed path (with "[n]" suffixes for repeated siblings) and the wildcard path of the current
 * element. When an element matching a configured record path closes, the collected values are
 * stored as a row (a Vector of columns). Rows are committed to the session directly, or handed to a
 * {@link RecordSink} one by one or in batches.
 *
 * Usage:
 *  - Use {@link #configure(Hashtable, String, boolean)} or
 *    {@link #configurePaths(Hashtable, ArrayList, boolean)} to set up the record paths and the
 *    path-to-column mapping.
 *  - Call {@link #parseInput(String)} once per document.
 *  - Call {@link #finish()} after the last document so the remaining records are emitted.
 */
public class RsbXmlBase implements XmlEventHandler {
  public static String FORMAT_XML = "xml";
  public static String FORMAT_JSON = "json";
  /**
   * Capture modes for elements mapped through the element map: node mode uses a
   * {@link SingleValueCollector}, list mode an {@link XPathXmlBuilder}.
   */
  private static Integer MODE_NODE = 0;
  private static Integer MODE_LIST = 1;

  /**
   * format – declared markup type; parsing fails when it is set and does not contain "xml".
   *
   * charset – encoding passed to the XML parser.
   */
  private String format = null;
  private String charset = "utf-8";

  /**
   * renames – normalized path → column name.
   *
   * aliases – path → column name, checked after renames.
   *
   * pendingValues – mapped values found outside a record; they are added to every record when the
   * records are emitted.
   */
  private Hashtable renames;
  private Hashtable aliases;
  protected Hashtable<String, Vector<String>> pendingValues = new Hashtable<>(); // mapped values
                                                                                 // found before
                                                                                 // the repeat
                                                                                 // element
  /**
   * exactPaths – normalized record paths.
   *
   * subtreePaths – paths whose elements are parsed as sub-records and merged into the record.
   *
   * wildcardPaths – "/path/*" record paths.
   */
  private ArrayList<String> exactPaths = new ArrayList<>();
  private ArrayList<String> subtreePaths = new ArrayList<>(); // parse child records as subrecords
  private ArrayList<String> wildcardPaths = new ArrayList<>(); // parse all child elements as
                                                               // subrecord
  /**
   * attrMap – path → column name; several values for the same column are joined with the
   * separator.
   */
  private Hashtable attrMap;
  private String separator = ",";

  /**
   * Paths whose whole element is captured into a single column, in node or list mode.
   */
  private Hashtable elementMap;
  private int mode = MODE_NODE;

  private boolean rawMode = false; // hand records over as vectors together with the column map
  private boolean includeText = true; // include unmapped elements and attributes as columns
  private boolean trackIndex = true; // add bracket indexes when path position is not zero
  private char replaceChar = '_'; // replaces path separators in column names
  private String namespacePrefix = null;
  private boolean emitOrder = false; // show the order of repeat elements
  private boolean emitRepeatName = false; // show repeat element name
  private String repeatNameAttr = "xml:repeatElementName";
  private boolean lowerCaseNames = true; // lower-case column names in raw mode
  private int batchSize = -1;
  private boolean keepBrackets = false;
  private boolean flushAll = true;
  private boolean trackEmpty = false;
  private boolean preserveWhitespace = true;
  private boolean ignoreMixed = false;

  /**
   * State used while walking the tree.
   */
  protected HashMap pathIndex = new HashMap(); // stores map of xml paths to column index
  protected Vector records = new Vector(); // holds list of records - each record being a vector of
                                           // columns
  protected Vector wildcardRecords = new Vector(); // holds list of sub-records - each record being
                                                   // a vector of columns
  protected Vector currentRecord = new Vector(); // holds current record - each column being
                                                 // either a primitive value or another vector
  protected Vector subtreeRecord = new Vector(); // holds values for subtree - each column being
                                                 // either a primitive value or another vector
  protected StringBuffer textBuffer = new StringBuffer(); // will hold inner text inside the
                                                          // element
  protected boolean nullValue = false; // flag to indicate short-end tag <tag />

  protected StringInterner pathBuilder = new StringInterner(); // creates strings from the paths
  protected StringBuilder indexedPath = new StringBuilder(1024); // path with sibling indexes
  protected StringBuilder plainPath = new StringBuilder(1024); // path without indexes
  protected StringBuilder wildcardPath = new StringBuilder(1024); // when hit a wildcard path, that
                                                                  // will be the base for all
                                                                  // elements
  protected int[] indexedPathLengths = new int[64]; // holds last positions before truncation
  protected int[] plainPathLengths = new int[64]; // holds last positions before truncation
  protected int[] wildcardPathLengths = new int[64]; // holds last positions before truncation
  private int depth = -1; // level of current element
  private Hashtable attrOrigin = new Hashtable(); // normalized paths with their original "[0]" forms
  protected String currentNs = ""; // namespace of current node
  private String lastPath = ""; // last processed path, regardless of it being in the record
  protected String rootPath; // path of the current record element
  protected String subtreeRoot; // path of the current subtree element
  protected String repeatPath; // wildcard path of the current record
  protected boolean inRecord = false; // indicator where we are in the record
  protected boolean inSubtree = false; // indicator where we are in the subtree

  Hashtable<String, StringBuilder> ungroupedValues = new Hashtable<>(); // will hold all values
                                                                       // outside the repeat
                                                                       // element and add them
                                                                       // to every record
  Hashtable<String, StringBuilder> recordValues = new Hashtable<>(); // will hold all single values
                                                                     // inside the record
  Hashtable<String, StringBuilder> subtreeValues = new Hashtable<>(); // will hold all single
                                                                      // values inside the subtree

  private String attrSuffix = ""; // holds the attribute name/value condition
  private boolean inNodeCapture = false; // set to true while an element map entry is captured
  private SingleValueCollector nodeWriter; // captures the element in node mode
  private XPathXmlBuilder textWriter; // captures the element in list mode
  private StringBuilder nodePath = new StringBuilder(1024); // no truncation for captured node
  protected Vector<Integer> nodePathLengths = new Vector<Integer>(); // holds last positions before
                                                                     // truncation

  protected ArrayList<Hashtable> siblingCounts = new ArrayList<Hashtable>();
  protected int elementDepth = 0; // track the depth of element for siblingCount
  protected int attrCount = 0;
  protected int currentIndex = 0;
  protected boolean namespaceAware = false;
  private String currentName = "";
  private Hashtable emptyPaths = new Hashtable();
  private boolean hasSubtreePaths = false;
  private boolean hasWildcards = false;
  private boolean hasRenames = false;
  private boolean hasAliases = false;
  private boolean hasElementMap = false;
  private boolean hasAttrMap = false;
  private boolean hasPredicates = false;
  private boolean pathsFlushed = false;

  private HashMap resolvedMap = new HashMap();
  private RecordListener listener = null;

  protected DatabaseSession context;
  XmlProcessor parser;
  protected RecordSink consumer;
  protected Exception error; // holds first exception raised while parsing

  ArrayList<ConfigSource> batch = null;
  Vector<Integer> pendingIndexes = new Vector<Integer>(); // column indexes holding a null value
  boolean hasPendingNulls = false;

  /**
   * Construct a converter bound to a {@link DatabaseSession}, which creates and commits the
   * records.
   */
  public RsbXmlBase(DatabaseSession session) throws OAuthException {
    if (session == null) {
      throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
          "The context must be specified for RSBXmlBase to create items."));
    }

    context = session;
  }

  /**
   * Parses the document with a single record path and no mappings.
   *
   * @param input Raw document to parse.
   * @param rowPath Repeat element that represents a record (e.g., "/response/user").
   */
  public void parseWithPath(String input, String rowPath) throws OAuthException {
    parseWithPath(input, null, rowPath, true);
  }

  /**
   * Configures the parser for a single row path, parses the text and finishes.
   *
   * @param input Document body to parse.
   * @param mappings Optional dictionary of {path → column name} pairs.
   * @param rowPath XPath to the repeat element representing one row.
   * @param includeText When true, include unmapped elements and attributes as columns.
   */
  public void parseWithPath(String input, Hashtable mappings, String rowPath, boolean includeText)
      throws OAuthException {
    ArrayList rowPaths = new ArrayList();
    rowPaths.add(rowPath);
    parseWithPaths(input, mappings, rowPaths, includeText);
  }

  /**
   * Register row definitions, then parse the provided document and finish the parse session.
   *
   * @param input Document body to parse.
   * @param mappings Dictionary of path→column overrides.
   * @param rowPaths Paths that identify record roots.
   * @param includeText When true, include unmapped elements and attributes as columns.
   */
  public void parseWithPaths(String input, Hashtable mappings, ArrayList<String> rowPaths,
      boolean includeText) throws OAuthException {
    configurePaths(mappings, rowPaths, includeText);

    parseInput(input);

    finish();
  }

  /**
   * Same as {@link #configurePaths(Hashtable, ArrayList, boolean)} but accepts a single path
   * string; an empty path is not added.
   *
   * @param mappings Hashtable of path→column overrides.
   * @param path XPath to the repeat element.
   * @param includeText When true, include unmapped elements and attributes as columns.
   */
  public void configure(Hashtable mappings, String path, boolean includeText)
      throws OAuthException {
    ArrayList rowPaths = new ArrayList();
    if (path.length() > 0)
      rowPaths.add(path);

    configurePaths(mappings, rowPaths, includeText);
  }

  /**
   * Main configuration step: create the underlying parser, register the record paths, normalize
   * the mappings and reset the record buffers.
   *
   * @param mappings Hashtable of path→column overrides.
   * @param rowPaths Paths of the repeat elements; none or "/" makes the whole document one record.
   * @param includeText When true, include unmapped elements and attributes as columns.
   */
  public void configurePaths(Hashtable mappings, ArrayList<String> rowPaths, boolean includeText)
      throws OAuthException {
    parser = new XmlProcessor(this);

    parser.config("Validate=False");
    parser.setEnabled(false);
    parser.config("CacheContent=False");
    parser.config("Charset=" + charset);
    parser.config("StringProcessingOptions=1");
    parser.config("DisableEvalEntityEvent=True");
    parser.config("PreserveWhitespace=" + preserveWhitespace);

    this.includeText = includeText;

    renames = mapPaths(mappings, null, true);
    if (rowPaths.size() == 0 || rowPaths.get(0).equals("/")) {
      // no path specified - expect xml file with one object
      exactPaths.add("/");
      rootPath = "/";
      inRecord = true;
    } else {
      for (String path : rowPaths) {
        if (path.endsWith("/*")) {
          wildcardPaths.add(path);
        } else
          exactPaths.add(normalizePath(path));
      }
    }

    records.clear();
    wildcardRecords.clear();
    batch = null;
    pathsFlushed = false;
    hasSubtreePaths = subtreePaths.size() > 0;
    hasWildcards = wildcardPaths.size() > 0;
    hasRenames = renames != null && renames.size() > 0;
    hasAliases = aliases != null && aliases.size() > 0;
    hasElementMap = elementMap != null && elementMap.size() > 0;
    hasAttrMap = attrMap != null && attrMap.size() > 0;
  }

  /**
   * Feed a raw XML string into the parser configured by
   * {@link #configurePaths(Hashtable, ArrayList, boolean)}. Errors thrown by the parser are
   * re-thrown as {@link OAuthException}.
   */
  public void parseInput(String input) throws OAuthException {
    throwPendingError();

    if (format != null && format.contains("xml") == false)
      throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685,
          "Invalid XML markup. Expected xml, but instead found [{0}].", format);

    try {
      parser.input(input);
    } catch (Exception e) {
      if (TextUtil.getMessage(e).contains("Invalid XML"))
        throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685,
            "{0} Expected xml, but could not parse the response.", TextUtil.getMessage(e));

      throw ErrorFactory.wrap(e);
    }
  }

  /**
   * Store any pending partial record, emit the buffered records and close the parser. Must be
   * called after all parseInput() calls.
   */
  public void finish() throws OAuthException {
    throwPendingError();

    if (currentRecord.size() > 0) {
      Vector newRec = new Vector();
      newRec.addAll(currentRecord);
      records.add(newRec);
      currentRecord.clear();
    }

    emitRecords(false);

    if (parser != null) {
      parser.close();
      parser = null;
    }
  }

  /**
   * Toggle raw mode, in which records are handed over as vectors together with the column map.
   *
   * @param rawMode True to emit raw records.
   */
  public void setRawMode(boolean rawMode) {
    this.rawMode = rawMode;
  }

  public boolean getRawMode() {
    return rawMode;
  }

  /**
   * Record the declared format markup so the parser can validate the payload.
   *
   * @param format Format token.
   */
  public void setFormat(String format) {
    this.format = TextUtil.normalize(format);
  }

  /**
   * Register an additional subtree XPath whose elements are parsed as sub-records.
   *
   * @param path XPath of the nested repeat element.
   */
  public void addSubtreePath(String path) {
    subtreePaths.add(normalizePath(path));
  }

  public void addSubtreePaths(ArrayList<String> paths) {
    for (String path : paths) {
      subtreePaths.add(normalizePath(path));
    }
  }

  /**
   * Supply a table of XPaths paired with column names. The whole element at such a path is
   * captured into its column.
   *
   * @param table Hashtable containing path→column pairs.
   */
  public void setElementMap(Hashtable table) {
    elementMap = table;
  }

  /**
   * Register a hash of paths to column names. The paths are normalized through
   * {@link #mapPaths(Hashtable, Hashtable)}.
   *
   * @param table Hashtable containing path→column pairs.
   */
  public void setAttrMap(Hashtable table) {
    attrMap = mapPaths(table, attrOrigin);
  }

  /**
   * When set, the column name of every stored value is added as "xml:repeatElementOrder".
   *
   * @param emitOrder boolean value to indicate repeat element order
   */
  public void setEmitOrder(boolean emitOrder) {
    this.emitOrder = emitOrder;
  }

  /**
   * Register a consumer object that will receive the records. Without a consumer the records are
   * committed to the session directly.
   *
   * @param consumer Implementation of {@link RecordSink}.
   */
  public void setConsumer(RecordSink consumer) {
    this.consumer = consumer;
  }

  /**
   * Normalize XPath strings to a canonical "/root/child" format. Backslashes become slashes,
   * namespace prefixes and "[0]" indexes are removed.
   *
   * @param path Raw XPath.
   * @return Canonical path string.
   */
  public String normalizePath(String path) {
    if (path.length() <= 0)
      return "";

    String s = TextUtil.replace(path, "\\", "/");

    if (!s.startsWith("/"))
      s = "/" + s;

    if (s.endsWith("/"))
      s = s.substring(0, s.length() - 1);

    // drop zero indexes - for example convert Sensor[0] to Sensor
    s = TextUtil.replace(s, "[0]", "");

    // already normal, don't do anything
    if (s.indexOf(':') == -1 && s.indexOf('[') == -1 && s.indexOf("//") == -1) {
      return s;
    }

    String[] parts = TextUtil.split(s, "/");
    s = "";

    for (int i = 0; i < parts.length; i++) {
      // make sure we don't have consecutive slashes (easy mistake to make)
      if (TextUtil.isNullOrEmpty(parts[i]))
        continue;

      int pos = parts[i].indexOf(':');
      String part = parts[i];

      // the last part keeps its predicate, without whitespace and quotes
      if (i == parts.length - 1 && parts[i].indexOf('[') > 0) {
        int bpos = parts[i].indexOf('[');
        s += "/" + part.substring(pos + 1, bpos);
        String attr = part.substring(bpos);

        attr = attr.replaceAll("\\s+|&quot;", "");
        s += attr;
      } else {
        // strip the namespace prefix
        s += "/" + part.substring(pos + 1, part.length());
      }
    }

    return s;
  }

  /**
   * Given a dictionary of paths→names, returns a copy with normalized paths, optionally
   * capturing the original form of paths that contained "[0]".
   *
   * @param source Hashtable of paths→names.
   * @param origin Receives normalized path → original path, if not null.
   * @return New hashtable containing normalized paths with same names; empty when source is null.
   */
  public Hashtable mapPaths(Hashtable source, Hashtable origin) {
    return mapPaths(source, origin, false);
  }

  public Hashtable mapPaths(Hashtable source, Hashtable origin, boolean updatePredicate) {
    Hashtable names = new Hashtable();
    if (source == null)
      return names;


    Enumeration e = source.keys();

    while (e.hasMoreElements()) {
      String sourcePath = (String) e.nextElement();
      String name = (String) source.get(sourcePath);
      String path = normalizePath(sourcePath);
      names.put(path, name);

      if (origin != null && sourcePath.indexOf("[0]") > 0) {
        origin.put(path, sourcePath);
      }

      if (updatePredicate && hasPredicates == false
          && path.substring(path.lastIndexOf('/')).contains("[@")) {
        hasPredicates = true;
      }
    }

    return names;
  }

  /**
   * Rethrow any parser error captured during event callbacks.
   */
  private void throwPendingError() throws OAuthException {
    if (error != null) {
      if (error instanceof OAuthException)
        throw (OAuthException) error;

      throw ErrorFactory.wrap(error);
    }
  }

  /**
   * Resolve final column names for every path we encountered. Applies renames, aliases, element
   * and attribute maps.
   */
  private HashMap buildResolvedMap() throws OAuthException {
    String[] paths;

    Enumeration e = Collections.enumeration(pathIndex.keySet());

    while (e.hasMoreElements()) {
      String path = (String) e.nextElement();
      Integer idx = (Integer) pathIndex.get(path);
      String key = path;

      if (hasRenames && renames.containsKey(path))
        key = (String) renames.get(path);
      else if (hasAliases && aliases.containsKey(path))
        key = (String) aliases.get(path);
      else if (hasElementMap && elementMap.containsKey(path))
        key = (String) elementMap.get(path);
      else if (hasAttrMap && attrMap.containsKey(path))
        key = (String) attrMap.get(path);

      if (getRawMode() == false) {
        if (key.indexOf('@') > 0) {
          paths = TextUtil.split(key, "@");
          StringBuilder builder = new StringBuilder();

          for (int i = 0; i < paths.length; i++) {
            builder.append(TextUtil.sanitizeName(paths[i]));

            if (i < paths.length - 1)
              builder.append("@");
          }

          key = builder.toString();
        } else
          key = TextUtil.sanitizeName(key);
      }

      if (TextUtil.isNullOrEmpty(namespacePrefix) == false && key.indexOf(':') < 0)
        key = namespacePrefix + ":" + key;

      if (lowerCaseNames && getRawMode())
        key = key.toLowerCase();

      if (!resolvedMap.containsKey(key))
        resolvedMap.put(key, idx);
    }

    return resolvedMap;
  }

  /**
   * Copy the values that were collected outside the records (pending and ungrouped maps) into
   * each buffered record.
   */
  private void flushRecords() throws OAuthException {
    Enumeration e;
    int i;

    if (pathsFlushed)
      return;

    for (i = 0; i < records.size(); i++) {
      pendingIndexes.clear();

      // if there are any leftovers from pending aliases, we need to add them
      e = pendingValues.keys();
      while (e.hasMoreElements()) {
        String name = (String) e.nextElement();
        for (String value : pendingValues.get(name)) {
          addToRecord((Vector) records.get(i), name, value);
        }
      }

      if (hasAttrMap) {
        e = ungroupedValues.keys();
        while (e.hasMoreElements()) {
          String name = (String) e.nextElement();
          addToRecord((Vector) records.get(i), name, ungroupedValues.get(name).toString());
        }
      }
    }

    pathsFlushed = true;
  }

  /**
   * Commit the buffered records to the session or hand them to the consumer. If a consumer is set
   * and batching is enabled, the records are collected and passed to the consumer together.
   *
   * @param preserveRecord When true, the last buffered record is kept for the next emit.
   */
  private void emitRecords(boolean preserveRecord) throws OAuthException {
    ConfigSource header;
    boolean useBatches = consumer != null && batchSize > 0;

    flushRecords();

    // resolve all paths first
    HashMap resolvedMap = buildResolvedMap();

    if (useBatches) {
      batch = new ArrayList<ConfigSource>();
    }

    Object lastRecord = null;

    int count = records.size();

    if (count == 0)
      preserveRecord = false;

    if (preserveRecord) {
      lastRecord = records.get(records.size() - 1);
      count--;
    }

    for (int i = 0; i < count; i++) {
      if (useBatches) {
        header = context.getRecord();
      } else {
        header = context.getHeaders();
      }

      if (getRawMode()) {
        // this is raw mode - we are writing everything as is
        header.setIndexed(true);
        header.setValues((Vector) records.get(i));

        // and relay the column map
        header.setKeyIndexes(resolvedMap);
      } else {
        header.setName("*");
        ConfigSource newRecord = context.getRecord();
        Enumeration e = Collections.enumeration(resolvedMap.keySet());
        Vector record = (Vector) records.get(i);
        int listLength = record.size();
        while (e.hasMoreElements()) {
          String path = (String) e.nextElement();
          Integer idx = (Integer) resolvedMap.get(path);

          // skip columns beyond the size of this record
          if (idx >= listLength)
            continue;

          if (record.get(idx) instanceof Vector)
            newRecord.putValues(path, (Vector) record.get(idx.intValue()));
          else
            newRecord.putValue(path, (String) record.get(idx.intValue()));
        }

        header.setSchema(newRecord);
      }

      if (consumer == null) {
        // no consumer - commit right now
        context.commit();
      } else if (useBatches == false) {
        consumer.onRecord(context);
      } else {
        batch.add(header);
      }
    }

    if (useBatches)
      consumer.onRecords(batch);

    if (resolvedMap.size() > pathIndex.size()) {
      Enumeration e = Collections.enumeration(resolvedMap.keySet());
      while (e.hasMoreElements()) {
        String name = (String) e.nextElement();

        if (resolvedMap.get(name) != null) {
          int id = ((Integer) resolvedMap.get(name)).intValue();

          if (id >= pathIndex.size()) {
            pathIndex.put(name, id);
          }
        }
      }
    }

    if (batchSize > 0) {
      records.clear();
      pathsFlushed = false;

      if (preserveRecord)
        records.add(lastRecord);
    }
  }

  /**
   * Return the count of buffered rows waiting to be committed.
   */
  public int getRecordCount() {
    return records.size();
  }

  /**
   * Bump the sibling index for the current element so indexed paths can differentiate repeated
   * siblings (e.g., "[1]", "[2]").
   */
  private void updateIndex(String localName) {
    elementDepth++;
    String pathString;
    int sz;
    Hashtable sibling;

    // update sibling count
    sz = siblingCounts.size();
    if (sz < elementDepth)
      siblingCounts.add(new Hashtable());
    else if (elementDepth < sz) {
      for (int i = elementDepth; i < sz; i++) {
        siblingCounts.get(i).clear();
      }
    }

    pathString = pathBuilder.intern(trackIndex ? indexedPath : plainPath);

    if (pathString.equals(rootPath) || subtreePaths.contains(pathString)) {
      currentIndex = 0;
    } else {
      if (namespaceAware && TextUtil.isNullOrEmpty(currentNs) == false)
        localName = currentNs + ':' + localName;

      int idx = 0;
      sibling = siblingCounts.get(elementDepth - 1);
      if (sibling.containsKey(localName)) {
        // previous sibling count plus one
        idx = (Integer) sibling.get(localName);
        idx += 1;
        sibling.put(localName, idx);
      } else
        sibling.put(localName, idx);

      currentIndex = idx;
      if (currentIndex >= 1) {
        // no point in counter if only single iteration of the element
        if (trackIndex)
          indexedPath.append("[").append(currentIndex).append("]");

        if (inNodeCapture)
          nodePath.append("[").append(currentIndex).append("]");
      }
    }
  }

  /**
   * Build a column name from the current path relative to the record or subtree root. Slashes
   * (and opening brackets unless kept) become the replace character; dots (and closing brackets
   * unless kept) are dropped.
   *
   * @param path Path used when the current path is not below the record root.
   * @return Column name.
   */
  private String cleanPath(String path) {
    String childPath;

    if (inSubtree) {
      if (subtreeRoot.length() <= plainPath.length()) {
        childPath = pathBuilder.intern(plainPath, rootPath.length() + 1);
      } else {
        childPath = path;
      }
    } else if (inRecord) {
      // check if currently additional path than original one for repeat element
      int rootPos = rootPath.length();

      if (rootPos == 1 && rootPath.equals("/"))
        childPath = pathBuilder.intern(trackIndex ? indexedPath : plainPath, rootPos);
      else if (rootPos < (trackIndex ? indexedPath.length() : plainPath.length()))
        childPath = pathBuilder.intern(trackIndex ? indexedPath : plainPath, rootPos + 1);
      else
        childPath = path;
    } else {
      childPath = path;
    }

    char[] column = new char[childPath.length()];
    int ncolumn = 0;

    for (int i = 0; i < childPath.length(); i++) {
      char p = childPath.charAt(i);

      if (p == '/' || (p == '[' && keepBrackets == false)) {
        column[ncolumn++] = replaceChar;
      } else if (p == '.' || (p == ']' && keepBrackets == false)) {
        // left out of column names
      } else {
        column[ncolumn++] = p;
      }
    }

    return new String(column, 0, ncolumn);
  }

  /**
   * Text callback; the character chunks are collected into textBuffer so endElement() can store
   * them.
   */
  @Override
  public void characters(String content) {
    if (error != null)
      return;
    try {
      textBuffer.append(content);
    } catch (Exception e) {
      error = e;
    }
  }

  @Override
  public void onEntity(String content) {
    // nothing to do
  }

  /**
   * Start tag callback. Extends the tracked paths, detects record, subtree and captured elements
   * and stores the attributes of the element.
   */
  @Override
  public void startElement(String namespace, String localName, String qualifiedName,
      boolean emptyTag) {
    if (error != null)
      return;

    nullValue = emptyTag;

    String path;
    String childPath;
    String cName;
    String subPath;

    // avoid array index exception
    if (depth == indexedPathLengths.length - 1) {
      growPathArrays();
    }

    if (namespaceAware) {
      // record current namespace: we will be using it later
      int p = qualifiedName.indexOf(':');
      if (p > 0)
        currentNs = qualifiedName.substring(0, p);
      else
        currentNs = "";
    }

    int pos = localName.indexOf(':');
    if (pos > 0)
      localName = localName.substring(pos + 1);

    try {
      if (trackEmpty && includeText) {
        path = pathBuilder.intern(trackIndex ? indexedPath : plainPath);
        if (!emptyPaths.containsKey(path))
          emptyPaths.put(path, "");
      }

      subPath = "";
      if (hasWildcards)
        subPath = pathBuilder.intern(trackIndex ? indexedPath : plainPath) + "/*";

      depth++;
      attrCount = parser.getAttributeCount();
      plainPathLengths[depth] = plainPath.length();
      plainPath.append("/").append(localName);

      if (trackIndex) {
        indexedPathLengths[depth] = indexedPath.length();
        indexedPath.append("/").append(localName);
      }

      if (hasWildcards) {
        wildcardPathLengths[depth] = wildcardPath.length();
        wildcardPath.append("/").append(localName);
      }

      if (inNodeCapture) {
        nodePathLengths.add(nodePath.length());
        nodePath.append("/").append((namespaceAware && TextUtil.isNullOrEmpty(currentNs) == false)
            ? currentNs + ":" : "").append(localName);
      }

      if (hasAttrMap)
        lastPath = pathBuilder.intern(trackIndex ? indexedPath : plainPath);

      if (trackIndex || inNodeCapture)
        updateIndex(localName); // get sibling count before calling cleanPath()

      path = pathBuilder.intern(plainPath);

      if (inRecord == false) {
        // test for wildcard paths if not already inside some other wildcard
        if (hasWildcards && wildcardPaths.contains(subPath)) {
          repeatPath = subPath;
          wildcardPath.setLength(0);
          wildcardPathLengths = new int[indexedPathLengths.length];

          for (int i = 0; i <= depth; i++)
            wildcardPathLengths[i] = indexedPathLengths[i];

          wildcardPath.append(subPath);
          rootPath = path;
          currentIndex = 0;
          inRecord = true;
          currentName = localName;
        } else if (exactPaths.contains(path)
            || (trackIndex && exactPaths.contains(pathBuilder.intern(indexedPath)))) {
          inRecord = true;
          currentName = localName;
          rootPath = path;
          indexedPath.setLength(0);
          indexedPath.append(path);
          currentIndex = 0;
        }
      }

      if (hasSubtreePaths && subtreePaths.contains(path)) {
        inSubtree = true;
        subtreeRoot = path;
        currentIndex = 0;
      }

      if (hasElementMap && inNodeCapture == false && inRecord && (elementMap.containsKey(path)
          || elementMap.containsKey(pathBuilder.intern(wildcardPath)))) {
        // this path was identified
        inNodeCapture = true;
        nodePath.setLength(0);
        nodePathLengths.clear();
        nodePathLengths.add(nodePath.length());
        nodePath.append("/").append((namespaceAware && TextUtil.isNullOrEmpty(currentNs) == false)
            ? currentNs + ":" : "").append(localName);
        updateIndex(localName);
        if (MODE_NODE.intValue() == mode) {
          if (nodeWriter == null)
            nodeWriter = new SingleValueCollector();
          else
            nodeWriter.reset();

          nodeWriter.setIndent(false);
        } else if (MODE_LIST.intValue() == mode) {
          if (textWriter == null)
            textWriter = new XPathXmlBuilder();
          else
            textWriter.clear();

          textWriter.setRowMode(true);
        }
      }

      // store a value for each attribute
      for (int i = 0; i < attrCount; i++) {
        childPath = null;
        cName = (trackIndex ? pathBuilder.intern(indexedPath) : path) + "@" + parser.getAttributeName(i);
        subPath = path + "@" + parser.getAttributeName(i);
        String nsName = hasAttrMap ? lastPath + "@" + parser.getAttributeName(i) : "";

        if (hasRenames && renames.containsKey(cName)) {
          if (inRecord == false) {
            String name = (String) renames.get(cName);

            if (pendingValues.containsKey(name) == false)
              pendingValues.put(name, new Vector<String>());

            pendingValues.get(name).add(parser.getAttributeValue(i));
          } else
            childPath = cName;
        } else if (hasRenames && inSubtree && renames.containsKey(path)) {
          childPath = subPath;
        } else if (hasAttrMap && (attrMap.containsKey(nsName)
            || (attrMap.containsKey(subPath) && attrOrigin.containsKey(subPath) == false))) {
          String cleanName = nsName;
          if (TextUtil.isNullOrEmpty((String) attrMap.get(nsName)))
            cleanName = subPath;

          if (inSubtree) {
            if (subtreeValues.containsKey(cleanName))
              subtreeValues.get(cleanName).append(separator).append(parser.getAttributeValue(i));
            else
              subtreeValues.put(cleanName, new StringBuilder(parser.getAttributeValue(i)));
          } else if (inRecord) {
            if (recordValues.containsKey(cleanName))
              recordValues.get(cleanName).append(separator).append(parser.getAttributeValue(i));
            else
              recordValues.put(cleanName, new StringBuilder(parser.getAttributeValue(i)));
          } else {
            if (ungroupedValues.containsKey(cleanName))
              ungroupedValues.get(cleanName).append(separator).append(parser.getAttributeValue(i));
            else
              ungroupedValues.put(cleanName, new StringBuilder(parser.getAttributeValue(i)));
          }
        } else if ((includeText || inNodeCapture) && inRecord) {
          cName = cleanPath("/");
          cName += "@" + parser.getAttributeName(i);

          if (namespaceAware && TextUtil.isNullOrEmpty(currentNs) == false)
            cName = currentNs + ":" + cName;

          childPath = cName;
        }

        if (childPath != null) {
          if (inNodeCapture) {
            // add attribute and its value to the current captured node
            if (MODE_NODE.intValue() == mode) {
              String nodePathStr = nodePath.toString() + "@";
              if (namespaceAware && TextUtil.isNullOrEmpty(parser.getAttributePrefix(i)) == false)
                nodePathStr += parser.getAttributePrefix(i) + ":" + parser.getAttributeName(i);
              else
                nodePathStr += parser.getAttributeName(i);

              writeNode(nodePathStr, parser.getAttributeValue(i));
            }
          } else
            addValue(childPath, parser.getAttributeValue(i));
        }

        if (hasPredicates) {
          String predicate = "[@" + parser.getAttributeName(i) + "=" + parser.getAttributeValue(i) + "]";
          cName = (trackIndex ? pathBuilder.intern(indexedPath) : path) + predicate;
          subPath = path + predicate;
          if (renames.containsKey(cName) || renames.containsKey(subPath))
            attrSuffix = predicate;
        }
      }

      if (listener != null)
        listener.startCapture(indexedPath);
    } catch (Exception ex) {
      error = ex;
    }

    textBuffer.setLength(0);
  }

  /**
   * End tag callback. Stores the element text under its column, completes records and subtrees
   * when their element closes and shortens the tracked paths.
   */
  @Override
  public void endElement(String namespace, String localName, String resolvedName, boolean isEmpty) {
    if (error != null)
      return;

    if (listener != null)
      listener.endCapture(indexedPath, textBuffer.toString());

    if (trackIndex || inNodeCapture)
      elementDepth--;

    if (localName.indexOf(':') > 0)
      localName = localName.substring(localName.indexOf(':') + 1);

    String plainStr = pathBuilder.intern(plainPath);
    String indexedStr = trackIndex ? pathBuilder.intern(indexedPath) : plainStr;
    String nsName = "";

    try {
      // column name for the element text, if any
      String keyStr = null;

      if (hasRenames && renames.containsKey(indexedStr)) {
        keyStr = resolveName(renames, indexedStr);
        if (emitOrder)
          nsName = (String) renames.get(indexedStr);
      } else if (hasAliases && aliases.containsKey(plainStr)) {
        keyStr = resolveName(aliases, plainStr);
        if (emitOrder)
          nsName = (String) aliases.get(plainStr);
      } else if (hasAttrMap && (
                  attrMap.containsKey(lastPath) || (attrMap.containsKey(plainStr) && 
                  attrOrigin.containsKey(plainStr)==false))) {
        String attr = lastPath;
        if (TextUtil.isNullOrEmpty((String) attrMap.get(lastPath)))
          attr = plainStr;

        if(inSubtree) {
          if(subtreeValues.containsKey(attr))
            subtreeValues.get(attr).append(separator).append(nullValue ? "[null]" : textBuffer.toString());
          else
            subtreeValues.put(attr, new StringBuilder(nullValue ? "[null]" : textBuffer.toString()));
        }
        else if(inRecord) {
          if(recordValues.containsKey(attr))
            recordValues.get(attr).append(separator).append(nullValue ? "[null]" : textBuffer.toString());
          else
            recordValues.put(attr, new StringBuilder(nullValue ? "[null]" : textBuffer.toString()));
        }
        else {
          if(ungroupedValues.containsKey(attr))
            ungroupedValues.get(attr).append(separator).append(nullValue ? "[null]" : textBuffer.toString());
          else
            ungroupedValues.put(attr, new StringBuilder(nullValue ? "[null]" : textBuffer.toString()));
        }
      } else if (hasRenames && inSubtree && renames.containsKey(plainStr)) {
        keyStr = plainStr;
        if (emitOrder)
          nsName = (String) renames.get(plainStr);
      } else if (hasRenames && inRecord && TextUtil.isNullOrEmpty(repeatPath) == false
          && renames.containsKey(pathBuilder.intern(wildcardPath))) {
        keyStr = pathBuilder.intern(wildcardPath);
        if (emitOrder)
          nsName = (String) renames.get(pathBuilder.intern(wildcardPath));
      } else if (hasPredicates
          && (renames.containsKey(indexedStr + attrSuffix) || renames.containsKey(plainStr + attrSuffix))) {
        if (renames.containsKey(indexedStr + attrSuffix)) {
          keyStr = resolveName(renames, indexedStr + attrSuffix);
          if (emitOrder)
            nsName = (String) renames.get(indexedStr + attrSuffix);
        } else {
          keyStr = resolveName(renames, plainStr + attrSuffix);
          if (emitOrder)
            nsName = (String) renames.get(plainStr + attrSuffix);
        }
      } else if (includeText && inRecord
          && (trackEmpty == false || emptyPaths.containsKey(indexedStr) == false)) {
        // generate the column name since we don't have an explicit column
        String nodeName = cleanPath("/");

        if (textBuffer.length() > 0) {
          String suffix = "_" + String.valueOf(currentIndex);

          if (currentIndex > 0 && nodeName.endsWith(suffix)) {
            nodeName = nodeName.substring(0, nodeName.length() - suffix.length());
          }
        }

        if (namespaceAware && TextUtil.isNullOrEmpty(currentNs) == false)
          nodeName = currentNs + ":" + nodeName;

        keyStr = nodeName;
        if (emitOrder)
          nsName = nodeName;
      }

      if (inNodeCapture) {
        writeNode(nodePath.toString(), nullValue ? null : textBuffer.toString());
      } else if (keyStr != null) {
        addValue(keyStr, nullValue ? null : textBuffer.toString());

        if (emitOrder) {
          addValue("xml:repeatElementOrder", nsName);
        }
      }

      if (inRecord && plainStr.equals(rootPath)) {
        Enumeration e = recordValues.keys();
        while (e.hasMoreElements()) {
          String name = (String) e.nextElement();
          addValue(name, recordValues.get(name).toString());
        }

        recordValues.clear();
        inRecord = false;

        if (wildcardRecords.size() > 0) {
          // we have sub-records to merge with the current record
          currentRecord.setSize(pathIndex.size());
          if (emitRepeatName)
            addValue(repeatNameAttr, currentName);

          // one record for each sub-record
          for (int r = 0; r < wildcardRecords.size(); r++) {
            // clone existing record
            Vector newRec = new Vector();
            Vector sub = (Vector) wildcardRecords.get(r);
            newRec.addAll(currentRecord);
            int subSize = sub.size();
            int expectedSize = newRec.size();
            if (subSize > currentRecord.size())
              expectedSize = sub.size();

            newRec.setSize(expectedSize);

            // now append or add sub-records to it
            for (int i = 0; i < subSize; i++) {
              if (newRec.get(i) == null)
                newRec.setElementAt(sub.get(i), i);
              else if (sub.get(i) == null)
                continue;
              else {
                if (newRec.get(i) instanceof Vector) {
                  if (sub.get(i) instanceof Vector) {
                    ((Vector) newRec.get(i)).addAll((Vector) sub.get(i));
                  } else {
                    ((Vector) newRec.get(i)).add((String) sub.get(i));
                  }
                } else {
                  Vector subRec = new Vector();
                  subRec.add((String) newRec.get(i));
                  if (sub.get(i) instanceof Vector)
                    subRec.addAll((Vector) sub.get(i));
                  else
                    subRec.add((String) sub.get(i));

                  newRec.setElementAt(subRec, i);
                }
              }
            }

            records.add(newRec);
          }

          wildcardRecords = new Vector();
        } else if ((flushAll || hasSubtreePaths == false) && (TextUtil.isNullOrEmpty(repeatPath)
            || (rootPath + "/*").equals(repeatPath) == false)) {
          currentRecord.setSize(pathIndex.size());
          if (emitRepeatName)
            addValue(repeatNameAttr, currentName);

          records.add(currentRecord);
        }

        // check batch size - flush if reached
        if (batchSize > 0 && records.size() > batchSize) {
          emitRecords(true);
        }

        // clear the field set and aliases set
        currentRecord = new Vector();
        pendingIndexes.clear();
        hasPendingNulls = false;

        if (TextUtil.isNullOrEmpty(repeatPath) == false) {
          // remove the ending slash with asterisk
          rootPath = repeatPath.substring(0, repeatPath.length() - 2);
        }
      } else if (inSubtree && plainStr.equals(subtreeRoot)) {
        Enumeration e = subtreeValues.keys();
        while (e.hasMoreElements()) {
          String name = (String) e.nextElement();
          addValue(name, subtreeValues.get(name).toString());
        }

        subtreeValues.clear();
        inSubtree = false;
        subtreeRoot = "";
        wildcardRecords.add(subtreeRecord);
        subtreeRecord = new Vector();
        pendingIndexes.clear();
        hasPendingNulls = false;
      }
    } catch (Exception ex) {
      error = ex;
    }

    plainStr = pathBuilder.intern(plainPath, plainPathLengths[depth] + 1);
    if (plainStr.equals(localName) == false) {
      error = new OAuthException("RSBXmlBaseFireEndElement", "Unbalanced element tag: "
          + pathBuilder.intern(plainPath, plainPathLengths[depth] + 1));
    }

    plainPath.setLength(plainPathLengths[depth]);
    if (trackIndex)
      indexedPath.setLength(indexedPathLengths[depth]);

    if (hasWildcards)
      wildcardPath.setLength(wildcardPathLengths[depth]);

    depth--;

    if (inNodeCapture) {
      // restore the last level of captured node
      int len = nodePathLengths.size() - 1;

      if (len >= 0) {
        nodePath.setLength(nodePathLengths.get(len));
        nodePathLengths.remove(len);
      }
    }

    if (hasAttrMap)
      lastPath = pathBuilder.intern(trackIndex ? indexedPath : plainPath);

    currentNs = "";
    nullValue = false;
    textBuffer.setLength(0);
  }

  /**
   * Appends the given text to the text of the current element.
   */
  @Override
  public void attributeValue(String name, String content) {
    if (error != null)
      return;

    textBuffer.append(content);
  }

  @Override
  public void onComment(String text) {

  }

  @Override
  public void onProcessingInstruction(int stag, String tag) {

  }

  @Override
  public void onEntityList(String text, String[] entityList) {

  }

  @Override
  public void onIgnorableWhitespace(String whitespace) {

  }

  @Override
  public void onDoctype(String doctype) {

  }

  @Override
  public void onNotation(String name, String doctype) {

  }

  @Override
  public void onCdata(String cdata) {

  }


  /**
   * Outside a record the value is stored as pending under the mapped name and null is returned;
   * inside a record the path itself is returned.
   *
   * @param names Map of paths to column names.
   * @param path XPath we need a column for.
   * @return The path, or null when the value was stored as pending.
   */
  private String resolveName(Hashtable names, String path) {
    String cname = null;

    if (inRecord == false) {
      String key = (String) names.get(path);

      if (pendingValues.containsKey(key) == false)
        pendingValues.put(key, new Vector<String>());

      pendingValues.get(key).add(nullValue ? null : textBuffer.toString());

      return null;
    } else {
      cname = path;
    }

    return cname;
  }

  /**
   * Forward a value to either the current row or its subtree based on where we are located.
   */
  protected void addValue(String key, String value) throws OAuthException {
    if (inSubtree) {
      addToRecord(subtreeRecord, key, value);
    } else {
      addToRecord(currentRecord, key, value);
    }
  }

  /**
   * Put a value into its column of the record: multiple occurrences under the same path produce
   * lists; null values are remembered so a following value turns the column into a list.
   */
  private void addToRecord(Vector record, String cname, String value) throws OAuthException {
    Object idx = pathIndex.get(cname);
    int idxValue;

    if (idx == null) {
      // this is first time we encounter it, store the current index
      idxValue = pathIndex.size();
      pathIndex.put(cname, idxValue);
    } else
      idxValue = (Integer) idx;

    if (idxValue >= record.size())
      record.setSize(idxValue + 1);

    // either put value into correct index, or grow list or create list
    Object recValue = record.get(idxValue);

    if (recValue == null) {
      int lastIdx = hasPendingNulls ? pendingIndexes.indexOf(idxValue) : -1;
      if (lastIdx >= 0) {
        Vector existing = new Vector();
        existing.add(null); // first value is null
        existing.add(value);
        record.setElementAt(existing, idxValue);
        pendingIndexes.remove(lastIdx);
        if (pendingIndexes.size() == 0)
          hasPendingNulls = false;
      } else {
        record.setElementAt(value, idxValue);

        if (value == null) {
          pendingIndexes.add(idxValue);
          hasPendingNulls = true;
        }
      }
    } else {
      if (recValue instanceof Vector)
        ((Vector) recValue).add(value);
      else {
        if (ignoreMixed)
          // keep only the first value
          return;

        Vector existing = new Vector();
        existing.add((String) recValue);
        existing.add(value);
        record.setElementAt(existing, idxValue);
      }
    }
  }

  /**
   * Add a value to the captured element in node or list mode. When the mapped element itself
   * closes, the captured content is stored under its element map column.
   */
  private void writeNode(String name, String value) throws OAuthException {
    // remove the index of the first path part
    int bracketPos = name.indexOf('[', 1);
    int slashPos = name.indexOf('/', 1);
    int attrPos = name.indexOf('@', 1);
    if (bracketPos > 0 && (slashPos < 0 || bracketPos < slashPos)) {
      if (attrPos > 0 && slashPos < 0) {
        name = name.substring(0, bracketPos) + name.substring(attrPos);
      } else
        name = name.substring(0, bracketPos) + (slashPos > 0 ? name.substring(slashPos) : "");
    }

    if (MODE_NODE.intValue() == mode) {
      nodeWriter.add(name, value);
    } else if (MODE_LIST.intValue() == mode) {
      textWriter.setTypedValue(name, value, NullMarker.TEXT);
    }

    String path = pathBuilder.intern(plainPath);
    String subPath = pathBuilder.intern(wildcardPath);

    if (inRecord
        && (elementMap.containsKey(path) || elementMap.containsKey(subPath))
        && attrPos < 0) {
      // the captured element is complete
      if (MODE_NODE.intValue() == mode) {
        if (elementMap.containsKey(path))
          addValue((String) elementMap.get(path), nodeWriter.toString());
        else
          addValue((String) elementMap.get(subPath), nodeWriter.toString());

        nodeWriter.reset();
      } else if (MODE_LIST.intValue() == mode) {
        if (elementMap.containsKey(path))
          addValue((String) elementMap.get(path), textWriter.toString());
        else
          addValue((String) elementMap.get(subPath), textWriter.toString());

        textWriter.clear();
      }

      inNodeCapture = false;
    }
  }

  /**
   * Double the size of the path-length arrays when the document is deeper than anticipated.
   */
  private void growPathArrays() {
    int newLength = indexedPathLengths.length * 2;
    int[] idxPathLengths = new int[newLength];
    int[] cleanPathLengths = new int[newLength];
    int[] wildcardPathLengths = new int[newLength];

    for (int i = 0; i <= depth; i++) {
      idxPathLengths[i] = this.indexedPathLengths[i];
      cleanPathLengths[i] = this.plainPathLengths[i];
      wildcardPathLengths[i] = this.wildcardPathLengths[i];
    }

    this.indexedPathLengths = idxPathLengths;
    this.plainPathLengths = cleanPathLengths;
    this.wildcardPathLengths = wildcardPathLengths;
  }
}
