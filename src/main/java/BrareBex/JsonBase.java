/*
 * Turns JSON parser events into flat records. JsonWriter is created with this object as its
 * handler and calls onStartToken, onText and onEndToken. Those callbacks keep three path strings
 * in step and collect values into row Vectors, whose column positions come from the shared
 * keyIndexes map. A record opens when the generic path reaches a configured root path, or the
 * child of a wildcard path, and closes on the end token seen while the path is back at that root.
 * flushRecord or getRecords then resolve column names through the rename, delimited, value, path
 * and automatic name maps, and hand ConfigSource items to the session or a RecordSink. A
 * parse(Hashtable, ...) overload must run before parseText or parseChars, because it creates the
 * parser and caches which maps are in use.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class  JsonBase implements JsonHandler
{
  public  static String FORMAT_XML = "xml";
  public  static String FORMAT_JSON = "json";
  /**
   * Value-capture modes: SINGLE collects a captured subtree through SingleValueCollector, ARRAY
   * through XPathXmlBuilder in row mode.
   */
  private static Integer SINGLE_VALUE_MODE = 0;
  private static Integer ARRAY_VALUE_MODE = 1;

  public  static String PUSH_EACH_ENTRY = "pusheachentry";
  public  static String PUSH_AS_DELIMITED = "pushasdelimited";
  public  static String PUSH_WITH_INDEX = "pushwithindex";
  /**
   * Internal repeat modes. NONE clears the value after every element. DELIMITED lets array element
   * texts accumulate in currentValue, joined by valueSeparator. INDEXED appends the element index
   * to the column name.
   */
  private static int MODE_NONE = 0;
  private static int MODE_DELIMITED = 1;
  private static int MODE_INDEXED = 2;

  private String                markup = null;
  private String                charset = "utf-8";
  private int                   repeatMode = MODE_NONE;
  private Hashtable             renameMap;
  private Hashtable             delimitedMap;
  /**
   * Values mapped by renameMap or delimitedMap but met outside any record, keyed by output name;
   * mergePendingValues copies them into every record.
   */
  private Hashtable<String,Vector<String>> pendingValues = new Hashtable<String,Vector<String>>();;
  /**
   * Normalized paths whose start opens a record, matched against valuePath or namePath; parse
   * falls back to /json when no path is given.
   */
  private ArrayList<String>     rootPaths = new ArrayList<String>();
  private ArrayList<String>     skipPaths = new ArrayList<String>();
  private ArrayList<String>     wildcardPaths = new ArrayList<String>();
  /**
   * Normalized path to output name for deferred values, which are accumulated and added only when
   * the record, skip-path array or flush comes.
   */
  private Hashtable             pathMap;
  private String                valueSeparator = ",";
  /**
   * Paths whose whole subtree is captured as one value through the collectors; onStartToken may
   * add entries at run time for nullCheckIndex.
   */
  private Hashtable             valueMap;
  private int                   valueMode = ARRAY_VALUE_MODE;
  private boolean               preserveOrder = true;
  private boolean               entryMode = false;
  private boolean               useArrayNames = true;
  protected boolean             nameStackEnabled = true;
  private char                  replacementChar = '_';
  private String                prefix = null;
  private boolean               stripBrackets = false;
  private boolean               repeatOrderOnClose = false;
  private boolean               checkNestedArrays = false;
  private boolean               recordArrayKeys = false;
  private boolean               emitRepeatOrder = true;
  private boolean               repeatElementEnabled = false;
  private String                repeatElementName = "json:repeatElementName";
  /**
   * When zero or more, the element at which elementCount reaches this value plus one is captured
   * whole, as if its path were in valueMap.
   */
  private int                   nullCheckIndex = -1;
  /**
   * When zero or more, array elements whose index is at least this value have their text discarded
   * in onEndToken (see captureIndex).
   */
  private int                   captureMinDepth = -1;
  private boolean               encodeValues = true;
  private int                   batchSize = -1;
  private boolean               keepBrackets = false;
  private boolean               includeEmptyRecords = true;
  private boolean               ignoreDuplicates = false;
  private boolean               skipStringProcessing = false;
  /**
   * Column position per internal key, assigned in first-seen order and never reset, so a key
   * occupies the same position in every row.
   */
  protected HashMap             keyIndexes = new HashMap();
  /**
   * Finished rows, each a Vector indexed by keyIndexes positions, waiting for flushRecords or
   * getRecords.
   */
  protected Vector              records = new Vector();
  /**
   * Rows collected under skip paths inside the current record; closeRecordIfAt turns each into a
   * record merged with the enclosing row.
   */
  protected Vector              nestedRecords = new Vector();
  protected Vector              currentRecord = new Vector();
  /**
   * Row being filled while inArray is set; addValue(String, String) picks it instead of
   * currentRecord.
   */
  protected Vector              currentArray = new Vector();
  /**
   * Text of the current value; onText joins successive pieces with valueSeparator and addValue
   * clears it after storing.
   */
  protected StringBuilder       currentValue = new StringBuilder();
  protected boolean             valueEmpty = true;
  /**
   * Path of the current token with concrete array indexes, e.g. /json/items[2]/name. valuePath
   * omits object-element indexes and writes [i] for arrays inside arrays (e.g. /json/items/name),
   * so one configured path matches every element. delimitedPath repeats the path relative to a
   * wildcard root.
   */
  protected StringBuilder       namePath = new StringBuilder(1024);
  protected StringBuilder       valuePath = new StringBuilder(1024);
  protected StringBuilder       delimitedPath = new StringBuilder(1024);
  /**
   * Saved builder lengths per path depth, so popPath can truncate all three builders; pathDepth is
   * the top slot and growStacks doubles the arrays when it reaches the end.
   */
  protected int[]               nameStackIndex = new int[64];
  protected int[]               valueStackIndex = new int[64];
  protected int[]               delimitedStackIndex = new int[64];
  private int                   pathDepth = -1;
  /**
   * Normalized pathMap key to the key as configured, kept only for keys containing [0]; onEndToken
   * does not match such keys against valuePath.
   */
  private Hashtable             pathSources = new Hashtable();
  /**
   * Path used to look up pathMap, refreshed on every push and pop while deferred values are
   * configured.
   */
  private String                currentPathKey = "";
  /**
   * Generic path at which the open record started; closeRecordIfAt closes the record when
   * valuePath equals it.
   */
  protected String              recordRoot;
  /**
   * Skip path that switched collection to currentArray; cleared when that array's end token is
   * seen.
   */
  protected String              arrayRoot;
  protected String              delimitedRoot;
  protected boolean             inRecord = false;
  protected boolean             inArray = false;
  /**
   * Deferred values joined by valueSeparator. Document-level ones are merged into every record at
   * flush, record-level ones are added when the record closes, and array-level ones are added when
   * the skip-path array closes.
   */
  Hashtable<String,StringBuilder> deferredValues = new Hashtable<String,StringBuilder>();
  Hashtable<String,StringBuilder> deferredRecordValues = new Hashtable<String,StringBuilder>();
  Hashtable<String,StringBuilder> deferredArrayValues = new Hashtable<String,StringBuilder>();
  /**
   * True while a valueMap subtree is being collected; captureStart is the parser stack slot at
   * which emitPendingRow begins its row paths.
   */
  private boolean               capturing = false;
  private int                   captureStart = 0;
  private SingleValueCollector  singleCollector;
  private XPathXmlBuilder       arrayCollector;
  /**
   * State of the previous end event, used to tell a repeated key at the same depth from a new key;
   * the initial depth -1 differs from any depth at or above zero.
   */
  private String                lastKey = "~";
  private String                lastEvent = "~";
  private int                   lastDepth = -1;
  private int                   lastArrayIndex = -1;
  /**
   * Array indexes below this are left out of namePath and normalized paths; with the default 1,
   * index 0 is implicit.
   */
  private int                   minIndex = 1;
  /**
   * currentPath keys of arrays met while recordArrayKeys is on, with whether they were inside a
   * record.
   */
  private Hashtable<String, Boolean> arrayKeys = new Hashtable<String, Boolean>();
  /**
   * Created only when useArrayNames is true: raw path key to the readable column name derived from
   * currentPath.
   */
  private Hashtable             keyRenames = null;
  /**
   * Containers and members opened inside the current record; -1 outside records; compared with
   * nullCheckIndex.
   */
  private int                   elementCount = -1;
  private String                lastEventName = "";
  /**
   * Parser stack slot whose counter is checked against captureMinDepth; -1 when no limit is
   * active.
   */
  private int                   captureIndex = -1;
  /**
   * Cached by parse from the lists and maps; maps set after parse are not consulted until parse
   * runs again.
   */
  private boolean               hasSkipPaths = false;
  private boolean               hasWildcardPaths = false;
  private boolean               hasRenames = false;
  private boolean               hasDelimited = false;
  private boolean               hasValueMap = false;
  private boolean               hasDeferred = false;
  /**
   * Set once pending and deferred values are merged into records, so a second merge does not
   * duplicate them; batch flushing resets it.
   */
  private boolean               flushed = false;
  /**
   * Output name to column position, kept across flushes; buildKeyMap fills it and resolves
   * collisions with a dupe: prefix.
   */
  private HashMap               keyOrder = new HashMap();
  private RecordListener        listener = null;
  private TextEscaper           stringProcessor = new TextEscaper();
  protected DatabaseSession   factory;
  JsonWriter                    parser;
  protected RecordSink          recordSink;
  /**
   * First exception raised inside a parser callback. Once it is set, every callback returns at
   * once, and checkError rethrows it from the next public call.
   */
  protected Exception           error;
  /**
   * Scratch buffers for normalizePath, emptied before it returns.
   */
  private StringBuilder         pathBuffer = new StringBuilder(1024);
  private StringBuilder         segmentBuffer = new StringBuilder(1024);
  /**
   * Initial Hashtable capacities for convertMap: the first entry larger than twice the entry
   * count.
   */
  static int[] PRIME_SIZES = new int[]
  {
    11, 23, 31, 43, 61, 83, 101, 127, 149, 163, 181, 211, 233, 251, 271, 293, 313, 347, 373, 401
  };
  /**
   * Filled by getRecords, and by streaming flushes; getRecords returns it unchanged while it holds
   * items.
   */
  ArrayList<ConfigSource> resultRecords = null;
  StringBuilder indexBuffer = new StringBuilder();
  /**
   * Row positions currently holding an explicit null, so a later value for the same key becomes
   * [null, value] instead of overwriting it.
   */
  Vector<Integer> nullIndexes = new Vector<Integer>();
  boolean hasNullIndex = false;
  /**
   * Scratch builder for emitPendingRow.
   */
  StringBuilder rowPath = new StringBuilder();

  public JsonBase(DatabaseSession session) throws OAuthException
  {
    // Every record item is obtained from the session, so construction fails at once without one.
    if (session == null)
    {
      throw ErrorFactory.create(new ErrorInfo(
        ErrorCategory.DATA_SOURCE, "The context must be specified for JsonBase to create items."));
    }

    factory = session;
  }

  public void parse(String text, String rootPath) throws OAuthException
  {
    // Parses a whole document under one root path with no renames and automatic names on, then
    // flushes the records.
    parse(text, null, rootPath, true);
  }

  public void parse(String text, Hashtable hashtable, String rootPath, boolean useArrayNames) throws OAuthException
  {
    ArrayList list = new ArrayList();

    // The single root path becomes a one-item list for the list-based overload.
    list.add(rootPath);
    parse(text, hashtable, list, useArrayNames);
  }

  public void parse(String text, Hashtable hashtable, ArrayList<String> list, boolean useArrayNames)
    throws OAuthException
  {
    // Order matters: configuration must create the parser before text is fed, and the flush must
    // come last so the final record is emitted.
    parse(hashtable, list, useArrayNames);
    parseText(text);
    flushRecord();
  }

  public void parse(Hashtable hashtable, String rootPath, boolean useArrayNames) throws OAuthException
  {
    ArrayList list = new ArrayList();

    // An empty root path adds nothing, so the list overload falls back to /json.
    if (rootPath.length() > 0)
    {
      list.add(rootPath);
    }

    parse(hashtable, list, useArrayNames);
  }

  public void parse(Hashtable hashtable, ArrayList<String> list, boolean useArrayNames)
    throws OAuthException
  {
    // A new parser is created on every call, with this object as the receiver of its events; the
    // option strings are passed before any text.
    parser = new JsonWriter(this);
    parser.setCompact(false);
    parser.resolve("CacheContent=False");
    parser.resolve("TrackNameStackIndexes=True");
    parser.resolve("FireEndElementBeforeStackUpdate=True");
    parser.resolve("Charset=" + charset);
    this.useArrayNames = useArrayNames;

    // keyRenames exists only in this mode; buildKeyMap and onEndToken read it only when
    // useArrayNames is set.
    if (useArrayNames)
    {
      keyRenames = new Hashtable();
    }

    // Rename keys are normalized with singleIndex true, so a trailing [0] is kept and can match
    // indexed lookups in onEndToken.
    renameMap = convertMap(hashtable, true, null, entryMode && encodeValues);

    if (list.size() == 0)
    {
      rootPaths.add("/json");
    }
    else
    {
      // Root and wildcard lists are appended to, not cleared, so paths from earlier calls stay in
      // effect.
      for (String rootItem : list)
      {
        String normalized = normalizePath(rootItem);

        if (normalized.endsWith("/*"))
        {
          wildcardPaths.add(normalized);
        }
        else
        {
          rootPaths.add(normalized);
        }
      }
    }

    records.clear();
    nestedRecords.clear();
    resultRecords = null;
    flushed = false;
    parser.resolve("FireEventsOnBrackets=True");
    // These flags are computed once here, so skip paths, value maps, path maps and delimited maps
    // must be set before this call.
    hasSkipPaths = skipPaths.size() > 0;
    hasWildcardPaths = wildcardPaths.size() > 0;
    hasRenames = renameMap != null && renameMap.size() > 0;
    hasDelimited = delimitedMap != null && delimitedMap.size() > 0;
    hasValueMap = valueMap != null && valueMap.size() > 0;
    hasDeferred = pathMap != null && pathMap.size() > 0;

    // The string-processing option goes to the parser only when onText will not escape values
    // itself, that is, when no value map is used in array mode.
    if ((!hasValueMap || valueMode == SINGLE_VALUE_MODE) && !skipStringProcessing)
    {
      parser.resolve("StringProcessingOptions=3");
    }
  }

  public void parseText(String text) throws OAuthException
  {
    // An error left by callbacks during earlier input is raised before any new text is processed.
    checkError();
    parser.setKey(text);

    // A markup value that does not mention json is rejected before parsing.
    if (markup != null && !markup.contains("json"))
    {
      throw ErrorFactory.create(
        ErrorCategory.DATA_SOURCE, 0x50005,
        "Invalid JSON markup. Expected json, but instead found [{0}].", markup);
    }

    try
    {
      parser.next();
    }
    catch (Exception e)
    {
      // Parser failures whose message mentions invalid JSON become a data-source error carrying
      // that message; all others are wrapped as they are.
      if (TextUtil.getMessage(e).contains("Invalid JSON"))
      {
        throw ErrorFactory.create(
          ErrorCategory.DATA_SOURCE, 0x50005,
          "{0} Expected json, but could not parse the response.", TextUtil.getMessage(e));
      }

      throw ErrorFactory.wrap((Throwable)e);
    }
  }

  /**
   * Feeds a slice of characters to the parser, with the same error rules as parseText; it can be
   * called repeatedly before flushRecord.
   */
  public void parseChars(char[] chars, int offset, int length) throws OAuthException
  {
    checkError();

    try
    {
      parser.write(chars, offset, length);
    }
    catch (Exception e)
    {
      if (TextUtil.getMessage(e).contains("Invalid JSON"))
      {
        throw ErrorFactory.create(
          ErrorCategory.DATA_SOURCE, 0x50005,
          "{0} Expected json, but could not parse the response.", TextUtil.getMessage(e));
      }

      throw ErrorFactory.wrap((Throwable)e);
    }
  }

  public void flushRecord() throws OAuthException
  {
    checkError();

    // The last record may still be open at end of input; a copy is queued so currentRecord can be
    // reused.
    if (currentRecord.size() > 0)
    {
      Vector vector = new Vector();

      vector.addAll(currentRecord);
      records.add(vector);
      currentRecord.clear();
    }

    flushRecords();
  }

  public void setEntryMode(boolean entryMode)
  {
    this.entryMode = entryMode;
  }

  public boolean isEntryMode()
  {
    return entryMode;
  }

  public void setMarkup(String value)
  {
    markup = value;
  }

  public void addSkipPath(String path)
  {
    skipPaths.add(normalizePath(path));
  }

  public void addSkipPaths(ArrayList<String> list)
  {
    for (String path : list)
    {
      skipPaths.add(normalizePath(path));
    }
  }

  /**
   * Converts a configured path (dotted, slashed, bracketed or starting with $) to the generic
   * /json/... form that is matched against valuePath and namePath.
   */
  public String normalizePath(String path)
  {
    return normalizePath(path, false);
  }

  public String normalizePath(String path, boolean singleIndex)
  {
    if (path.length() > 0)
    {
      // $-style paths are first rewritten with quotes kept; a failed conversion leaves the path as
      // given.
      try
      {
        path = toSlashPath(path, true);
      }
      catch (Exception e)
      {
      }

      int mode = 0;

      for (int idx = 0; idx < path.length(); idx++)
      {
        // Inside brackets, characters are gathered into segmentBuffer and the closing bracket
        // decides how the segment is written back.
        if (path.charAt(idx) == '[')
        {
          mode = 1;
          segmentBuffer.setLength(0);
        }
        else if (path.charAt(idx) == ']')
        {
          mode = 0;

          // A quoted segment such as ['a.b'] is written bare, so the dot stays inside the name
          // instead of becoming a path step.
          if (path.charAt(idx - 1) == '\'')
          {
            pathBuffer.append(segmentBuffer.toString());
          }
          else if (TextUtil.isNumeric(segmentBuffer.toString()) ||
            segmentBuffer.toString().toLowerCase().equals("i"))
          {
            pathBuffer.append("[").append(segmentBuffer.toString()).append("]");
          }
          else
          {
            pathBuffer.append(segmentBuffer.toString());
          }

          segmentBuffer.setLength(0);
        }
        else if (mode != 0)
        {
          // Quotes right after [ or right before ] are dropped; quotes elsewhere in the segment
          // are kept.
          if (path.charAt(idx) != '\'' || (path.charAt(idx - 1) != '[' && path.charAt(idx + 1) != ']'))
          {
            segmentBuffer.append(path.charAt(idx));
          }
        }
        else if (path.charAt(idx) == '\\' || path.charAt(idx) == '.')
        {
          pathBuffer.append("/");
        }
        else if (!(idx > 0 && path.charAt(idx) == '/' && path.charAt(idx - 1) == '/'))
        {
          pathBuffer.append(path.charAt(idx));
        }
      }

      String result = pathBuffer.toString();

      if (!result.startsWith("/"))
      {
        result = "/" + result;
      }

      // Every result is rooted at /json, e.g. items[0].name gives /json/items[0]/name at this
      // point.
      if (!result.toLowerCase().startsWith("/json"))
      {
        result = "/json" + result;
      }

      if (result.endsWith("/"))
      {
        result = result.substring(0, result.length() - 1);
      }

      // Removes [0] steps that minIndex 1 leaves implicit. In /json/items[0]/name the [0] has no
      // bracket around it, so the result is /json/items/name. It is kept when next to another
      // index, when it ends the path and singleIndex is set, or when minIndex is 0.
      int start = 0;
      int indexOf = result.indexOf("[0]");

      pathBuffer.setLength(0);

      while (indexOf > 0)
      {
        pathBuffer.append(result.substring(start, indexOf));

        if (singleIndex && result.length() == indexOf + 3 ||
          indexOf + 4 < result.length() && 
            (result.charAt(indexOf + 3) == '[' || result.charAt(indexOf + 4) == '[') ||
          indexOf >= 2 && 
            (result.charAt(indexOf - 1) == ']' || result.charAt(indexOf - 2) == ']') ||
          minIndex == 0)
        {
          pathBuffer.append("[0]");
        }

        start = indexOf + 3;
        indexOf = result.indexOf("[0]", start);

        if (indexOf < 0)
        {
          pathBuffer.append(result.substring(start));
        }
      }

      // When no [0] was found the buffer stays empty and the result is unchanged.
      if (pathBuffer.length() > 0)
      {
        result = pathBuffer.toString();
      }

      pathBuffer.setLength(0);

      // Consecutive indexes become separate steps, [1][2] to [1]/[2], matching the /[i] steps that
      // onStartToken writes for nested arrays; the last step is left untouched.
      int lastSlash = result.lastIndexOf('/');
      pathBuffer.append(result.substring(0, lastSlash).replace("][", "]/["));
      pathBuffer.append(result.substring(lastSlash));

      String normalized = pathBuffer.toString();
      pathBuffer.setLength(0);
      segmentBuffer.setLength(0);
      return normalized;
    }

    return "";
  }

  public Hashtable convertMap(Hashtable hashtable)
  {
    // Plain conversion: trailing [0] steps are dropped and no sources are recorded.
    return convertMap(hashtable, false, null, entryMode && encodeValues);
  }

  /**
   * Copies a map with normalized keys, optionally encoding values and recording the original of
   * any key that contains [0]. A null map yields an empty one. Capacity example: 5 entries gives
   * 10, so the first larger table size, 11, is used.
   */
  public Hashtable convertMap(Hashtable hashtable, boolean singleIndex, Hashtable sources, boolean encode)
  {
    if (hashtable == null)
    {
      return new Hashtable(1);
    }

    int size = hashtable.size() * 2;

    for (int idx = 0; idx < PRIME_SIZES.length; idx++)
    {
      if (PRIME_SIZES[idx] > size)
      {
        size = PRIME_SIZES[idx];
        break;
      }
    }

    Hashtable result = new Hashtable(size);
    Enumeration enumeration = hashtable.keys();

    while (enumeration.hasMoreElements())
    {
      String key = (String)enumeration.nextElement();
      String value = (String)hashtable.get(key);
      String normalized = normalizePath(key, singleIndex);

      result.put(normalized, encode ? TextUtil.encode(value) : value);

      if (sources != null && key.indexOf("[0]") > 0)
      {
        sources.put(normalized, key);
      }
    }

    return result;
  }

  public void setRecordSink(RecordSink recordSink)
  {
    this.recordSink = recordSink;
  }

  public void setValueMap(Hashtable hashtable)
  {
    valueMap = convertMap(hashtable);
  }

  public void setPathMap(Hashtable hashtable)
  {
    // pathSources records configured keys containing [0], which onEndToken excludes from valueText
    // matching.
    pathMap = convertMap(hashtable, false, pathSources, entryMode && encodeValues);
  }

  public void setRepeatElementName(boolean enabled, String name)
  {
    this.repeatElementEnabled = enabled;
    this.repeatElementName = name;
  }

  public void setEmitRepeatOrder(boolean emit)
  {
    this.emitRepeatOrder = emit;
  }

  private void checkError() throws OAuthException
  {
    if (error != null)
    {
      // An exception of the declared type is rethrown as is; anything else is wrapped as a
      // data-source error with its message.
      if (error instanceof OAuthException)
      {
        throw (OAuthException)error;
      }

      throw ErrorFactory.wrapWithInfo(error, new ErrorInfo(
        ErrorCategory.DATA_SOURCE, 0x50005, TextUtil.getMessage(error)));
    }
  }

  /**
   * Resolves a column name for every key position. Precedence is renameMap, then delimitedMap,
   * valueMap, pathMap and the automatic keyRenames, then the raw key. The name is sanitized
   * outside entry mode, prefixed when it has no namespace colon, and encoded in entry mode.
   */
  private HashMap buildKeyMap() throws OAuthException
  {
    Enumeration enumeration = Collections.enumeration(keyIndexes.keySet());
    String mapped;

    while (enumeration.hasMoreElements())
    {
      String key = (String)enumeration.nextElement();
      int intValue = (Integer)keyIndexes.get(key);

      if (hasRenames && renameMap.containsKey(key))
      {
        mapped = (String)renameMap.get(key);
      }
      else if (hasDelimited && delimitedMap.containsKey(key))
      {
        mapped = (String)delimitedMap.get(key);
      }
      else if (hasValueMap && valueMap.containsKey(key))
      {
        mapped = (String)valueMap.get(key);
      }
      else if (hasDeferred && pathMap.containsKey(key))
      {
        mapped = (String)pathMap.get(key);
      }
      else if (useArrayNames && keyRenames.containsKey(key))
      {
        mapped = (String)keyRenames.get(key);
      }
      else
      {
        mapped = key;
      }

      if (!isEntryMode())
      {
        mapped = TextUtil.sanitizeName(mapped);
      }

      if (!TextUtil.isEmpty(prefix) && mapped.indexOf(':') < 0)
      {
        mapped = prefix + ":" + mapped;
      }

      if (encodeValues && isEntryMode())
      {
        mapped = TextUtil.encode(mapped);
      }

      // When another position already owns the name, it is prefixed once with dupe:; a position
      // that already owns the name keeps it. A name that already starts with dupe: is not prefixed
      // again.
      synchronized (keyOrder)
      {
        while (!mapped.startsWith("dupe:") && keyOrder.containsKey(mapped))
        {
          if (intValue == (Integer)keyOrder.get(mapped))
          {
            break;
          }

          mapped = "dupe:" + mapped;
        }

        if (!keyOrder.containsKey(mapped))
        {
          keyOrder.put(mapped, intValue);
        }
      }
    }

    return keyOrder;
  }

  /**
   * Copies document-level pending and deferred values into every queued row; the flushed flag
   * prevents a second copy when getRecords follows flushRecord.
   */
  private void mergePendingValues() throws OAuthException
  {
    if (flushed)
    {
      return;
    }

    for (int idx = 0; idx < records.size(); idx++)
    {
      Enumeration enumeration1;
      Enumeration enumeration = pendingValues.keys();

      while (enumeration.hasMoreElements())
      {
        String key = (String)enumeration.nextElement();

        for (String value : pendingValues.get(key))
        {
          addValue((Vector)records.get(idx), key, value);
        }
      }

      if (hasDeferred)
      {
        enumeration1 = deferredValues.keys();

        while (enumeration1.hasMoreElements())
        {
          String key = (String)enumeration1.nextElement();
          addValue((Vector)records.get(idx), key, deferredValues.get(key).toString());
        }
      }
    }

    flushed = true;
  }

  /**
   * Turns queued rows into items. With a sink and a positive batchSize, items are streamed:
   * collected and handed to onRecords in one call. Without a sink, each item is committed through
   * the session; with a sink but no batch size, onRecord receives the session after each row.
   */
  private void flushRecords() throws OAuthException
  {
    boolean streaming = recordSink != null && batchSize > 0;
    mergePendingValues();

    HashMap map = buildKeyMap();
    ConfigSource item;

    if (streaming)
    {
      resultRecords = new ArrayList<ConfigSource>();
    }

    for (int idx = 0; idx < records.size(); idx++)
    {
      if (streaming)
      {
        item = factory.getRecord();
      }
      else
      {
        item = factory.getHeaders();
      }

      if (isEntryMode())
      {
        // Entry mode passes the row Vector and the name-to-position map as they are; each item
        // resolves its names by position.
        item.setIndexed(true);
        item.setValues((Vector)records.get(idx));
        item.setKeyIndexes(map);
      }
      else
      {
        ConfigSource schema;

        // Outside entry mode, the values are copied by name into a schema record attached to an
        // item named *.
        item.setName("*");
        schema = factory.getRecord();

        Enumeration enumeration = Collections.enumeration(map.keySet());
        Vector vector = (Vector)records.get(idx);
        int size = vector.size();

        while (enumeration.hasMoreElements())
        {
          String key = (String)enumeration.nextElement();
          Integer integer = (Integer)map.get(key);

          // A row is only as long as the key count when it closed, so keys first seen in later
          // records are skipped instead of read past the end.
          if (integer >= size)
          {
            continue;
          }

          // Repeated values were stored as a Vector and are passed as a list; single values as a
          // string.
          if (vector.get(integer) instanceof Vector)
          {
            schema.putValues(key, (Vector)vector.get((int)(integer)));
          }
          else
          {
            schema.putValue(key, (String)vector.get((int)(integer)));
          }
        }

        item.setSchema(schema);
      }

      if (recordSink == null)
      {
        factory.commit();
      }
      else if (!streaming)
      {
        recordSink.onRecord(factory);
      }
      else
      {
        resultRecords.add(item);
      }
    }

    if (streaming)
    {
      recordSink.onRecords(resultRecords);
    }

    // In batch mode, flushed rows are dropped and the merge flag reset, so the next batch receives
    // pending values again.
    if (batchSize > 0)
    {
      records.clear();
      flushed = false;
    }
  }

  public ArrayList<ConfigSource> getRecords() throws OAuthException
  {
    // Once built, the result list is returned unchanged; a later call does not rebuild it while it
    // has items.
    if (resultRecords != null && resultRecords.size() > 0)
    {
      return resultRecords;
    }

    checkError();

    // The open record is queued as in flushRecord, but here every item is built with getRecord and
    // returned, not committed or sent to a sink.
    if (currentRecord.size() > 0)
    {
      Vector vector = new Vector();

      vector.addAll(currentRecord);
      records.add(vector);
      currentRecord.clear();
    }

    mergePendingValues();

    HashMap map = buildKeyMap();
    resultRecords = new ArrayList<ConfigSource>();

    for (int idx = 0; idx < records.size(); idx++)
    {
      ConfigSource item = factory.getRecord();

      if (isEntryMode())
      {
        item.setIndexed(true);
        item.setValues((Vector)records.get(idx));
        item.setKeyIndexes(map);
      }
      else
      {
        Enumeration enumeration = Collections.enumeration(map.keySet());
        Vector vector = (Vector)records.get(idx);
        int size = vector.size();

        while (enumeration.hasMoreElements())
        {
          String key = (String)enumeration.nextElement();
          Integer integer = (Integer)map.get(key);

          if (integer >= size)
          {
            continue;
          }
          else if (vector.get(integer) instanceof Vector)
          {
            item.putValues(key, (Vector)vector.get((int)(integer)));
          }
          else
          {
            item.putValue(key, (String)vector.get((int)(integer)));
          }
        }
      }

      resultRecords.add(item);
    }

    return resultRecords;
  }

  public int getRecordCount()
  {
    return records.size();
  }

  /**
   * Builds the column key for the current token from the path below the record root, turning
   * separators and [ into replacementChar and dropping ]. For example, with root /json/data and
   * path /json/data/user/tags[2], the tail user/tags[2] becomes user_tags_2.
   */
  private String currentPath()
  {
    String path = "/";

    if (inArray)
    {
      // In a skip-path array, the key is the generic path after the record root.
      if (arrayRoot.length() <= valuePath.length())
      {
        path = valuePath.substring(recordRoot.length() + 1);
      }
    }
    else if (inRecord)
    {
      // The segment after the root's last slash is the root member itself and is removed with the
      // first path step, leaving only the steps below the root.
      String source = nameStackEnabled ? namePath.toString() : valuePath.toString();
      int lastRoot = recordRoot.lastIndexOf('/');
      int lastSource = source.lastIndexOf('/');

      if (lastSource > lastRoot && lastSource != source.length() - 1)
      {
        String tail = source.substring(lastRoot + 1);
        path = tail.substring(tail.indexOf('/') + 1);

        // stripBrackets also removes leading index steps, so [3]/name gives name.
        if (stripBrackets)
        {
          while (path.indexOf('[') == 0)
          {
            path = path.substring(path.indexOf(']') + 1);

            if (path.indexOf('/') == 0)
            {
              path = path.substring(1);
            }
          }
        }
      }
    }

    char[] chars = new char[path.length()];
    char ch;
    int count = 0;

    for (int idx = 0; idx < path.length(); idx++)
    {
      ch = path.charAt(idx);

      if (ch != '/' && ch != '\\')
      {
        if (ch == '[' && !keepBrackets)
        {
          chars[count] = replacementChar;
          count++;
        }
        else if (ch != ']' || keepBrackets)
        {
          chars[count] = ch;
          count++;
        }
      }
      else if (count != 0 && chars[count - 1] == '\\')
      {
        count--;
        chars[count] = ch;
        count++;
      }
      else
      {
        chars[count] = ch == '\\' ? '\\' : replacementChar;
        count++;
      }
    }

    return new String(chars, 0, count);
  }

  @Override
  public void onText(String value)
  {
    if (error != null)
    {
      return;
    }

    try
    {
      String text = "";

      // Outside a capture, or in single-value capture, text is escaped only when a value map is
      // used in array mode; an array-mode capture keeps the raw text for the collector.
      if (!capturing || valueMode == SINGLE_VALUE_MODE)
      {
        // At parser depth 5 the text is discarded and the value marked empty.
        if (parser.getDepth() == 5)
        {
          text = null;
          valueEmpty = true;
        }
        else if (hasValueMap && valueMode != SINGLE_VALUE_MODE && !skipStringProcessing)
        {
          text = stringProcessor.escapeText(value, true);
          valueEmpty = false;
        }
        else
        {
          text = value;
          valueEmpty = false;
        }
      }
      else if (capturing && valueMode == ARRAY_VALUE_MODE)
      {
        text = value;
      }

      // Successive texts for the same value are joined with valueSeparator; in the repeat modes
      // this is how array elements build one value such as a,b.
      if (currentValue.length() > 0)
      {
        currentValue.append(valueSeparator);
      }

      if (text != null)
      {
        currentValue.append(text);
      }
    }
    catch (Exception e)
    {
      error = e;
    }
  }

  @Override
  public void onStartDocument()
  {
  }

  @Override
  public void onStartToken(String eventName)
  {
    if (error != null)
    {
      return;
    }

    try
    {
      // With batching, a full batch is flushed before the next token inside a record adds anything
      // more.
      if (inRecord && batchSize > 0 && records.size() == batchSize)
      {
        flushRecords();
      }

      String wildcardPath = "";

      if (pathDepth == nameStackIndex.length - 1)
      {
        growStacks();
      }

      // depth is the top stack slot; the slot below holds the enclosing container and its element
      // counter.
      int depth = parser.count() - 1;

      // Tokens inside an array push index steps. An array inside an array adds [index] to namePath
      // and [i] to valuePath. An element of a nested array adds /[index] and /[i]. Other elements
      // at or above minIndex add [index] to namePath only, and not at the array or record root.
      if (isArrayAt(depth))
      {
        int index = parser.getIntAt(depth - 1);

        if (nameStackEnabled)
        {
          if (eventName.equals("["))
          {
            pathDepth++;
            nameStackIndex[pathDepth] = namePath.length();
            valueStackIndex[pathDepth] = valuePath.length();

            if (hasWildcardPaths)
            {
              delimitedStackIndex[pathDepth] = delimitedPath.length();
            }

            if (isNestedArrayAt(depth))
            {
              namePath.append("/");
              valuePath.append("/");

              if (hasWildcardPaths)
              {
                delimitedPath.append("/");
              }
            }

            namePath.append("[").append(index).append("]");
            valuePath.append("[i]");

            if (hasWildcardPaths)
            {
              delimitedPath.append("[i]");
            }
          }
          else if (isNestedArrayAt(depth))
          {
            // element directly inside a nested array
            pathDepth++;
            nameStackIndex[pathDepth] = namePath.length();
            namePath.append("/").append("[").append(index).append("]");
            valueStackIndex[pathDepth] = valuePath.length();
            valuePath.append("/[i]");

            if (hasWildcardPaths)
            {
              delimitedStackIndex[pathDepth] = delimitedPath.length();
              delimitedPath.append("/[i]");
            }
          }
          else if (index >= minIndex && !namePath.toString().equals(recordRoot))
          {
            // array element at an index of minIndex or above
            pathDepth++;
            nameStackIndex[pathDepth] = namePath.length();

            if (!namePath.toString().equals(arrayRoot))
            {
              namePath.append("[").append(index).append("]");
            }

            valueStackIndex[pathDepth] = valuePath.length();

            if (hasWildcardPaths)
            {
              delimitedStackIndex[pathDepth] = delimitedPath.length();
            }
          }
        }

        if (inRecord && eventName.equals("["))
        {
          elementCount++;
        }

        // Remembers which array slot captureMinDepth is checked against; for a nested array whose
        // outer index is still under the limit, the inner array's own slot is used.
        if (captureMinDepth >= 0 && inRecord && !recordRoot.equals(valuePath.toString()))
        {
          captureIndex = depth - 1;

          if (parser.getIntAt(captureIndex) < captureMinDepth && eventName.equals("["))
          {
            captureIndex = depth;
          }
        }
      }
      else if (eventName.equals("{") || eventName.equals("["))
      {
        if (eventName.equals("["))
        {
          if (captureMinDepth >= 0 && inRecord && 
            (captureIndex < 0 || parser.getIntAt(captureIndex) < captureMinDepth) &&
            !recordRoot.equals(valuePath.toString()))
          {
            captureIndex = depth;
          }

          // The array's column key is recorded once, skipping the bare replacementChar produced at
          // the record root.
          if (recordArrayKeys)
          {
            String key = currentPath();

            if (!arrayKeys.containsKey(key) && (key.length() != 1 || key.charAt(0) != replacementChar))
            {
              arrayKeys.put(key, inRecord);
            }
          }
        }

        if (inRecord && valuePath.length() >= recordRoot.length())
        {
          elementCount++;
        }
      }
      else
      {
        if (hasWildcardPaths)
        {
          wildcardPath = (nameStackEnabled ? namePath : valuePath) + "/*";
        }

        // A named member pushes one step onto every path builder and saves the old lengths for
        // popPath.
        pathDepth++;
        valueStackIndex[pathDepth] = valuePath.length();
        valuePath.append("/").append(eventName);

        if (nameStackEnabled)
        {
          nameStackIndex[pathDepth] = namePath.length();
          namePath.append("/").append(eventName);
        }

        if (hasWildcardPaths)
        {
          delimitedStackIndex[pathDepth] = delimitedPath.length();
          delimitedPath.append("/").append(eventName);
        }

        if (hasDeferred)
        {
          currentPathKey = nameStackEnabled ? namePath.toString() : valuePath.toString();
        }
      }

      if (!inRecord)
      {
        // A wildcard match opens a record at this member. delimitedPath restarts at the wildcard,
        // and its stack copies the name stack so later pops truncate it consistently.
        if (hasWildcardPaths && wildcardPaths.contains(wildcardPath))
        {
          delimitedRoot = wildcardPath;
          delimitedPath.setLength(0);
          delimitedStackIndex = new int[nameStackIndex.length];

          for (int idx = 0; idx <= pathDepth; idx++)
          {
            delimitedStackIndex[idx] = nameStackIndex[idx];
          }

          delimitedPath.append(wildcardPath);
          recordRoot = valuePath.toString();
          inRecord = true;
          lastEventName = eventName;
          elementCount = 0;
        }
        else if (rootPaths.contains(valuePath.toString()) ||
          (nameStackEnabled ? rootPaths.contains(namePath.toString()) : false))
        {
          inRecord = true;
          lastEventName = eventName.equals("[") ? lastKeySegment() : eventName;
          elementCount = 0;
          recordRoot = valuePath.toString();

          // namePath restarts from the generic path so record-relative keys carry no indexes from
          // above the root; its saved lengths are copied to match.
          if (nameStackEnabled)
          {
            namePath.setLength(0);
            namePath.append(valuePath);
            nameStackIndex = new int[valueStackIndex.length];

            for (int idx = 0; idx <= pathDepth; idx++)
            {
              nameStackIndex[idx] = valueStackIndex[idx];
            }
          }
        }
      }

      // Entering a skip path switches collection to currentArray; its rows become nested records
      // when the array closes.
      if (hasSkipPaths && skipPaths.contains(valuePath.toString()))
      {
        inArray = true;
        arrayRoot = valuePath.toString();
      }

      // The element at the null-check position is added to valueMap under its current column key
      // and captured whole; the string-processing option is turned off for it.
      if (nullCheckIndex >= 0 && elementCount == nullCheckIndex + 1)
      {
        if (!capturing)
        {
          if (valueMap == null)
          {
            valueMap = new Hashtable();
          }

          if (!valueMap.containsKey(valuePath.toString()))
          {
            hasValueMap = true;
            parser.resolve("StringProcessingOptions=0");
            valueMap.put(valuePath.toString(), currentPath());
          }
        }
      }

      // Capture starts at the first token whose generic or wildcard-relative path is in valueMap;
      // for a null-check element it starts one slot higher.
      if (hasValueMap && !capturing && inRecord)
      {
        if (valueMap.containsKey(valuePath.toString()) || valueMap.containsKey(delimitedPath.toString()))
        {
          capturing = true;
          captureStart = depth;

          if (elementCount == nullCheckIndex + 1)
          {
            captureStart--;
          }

          // Collectors are created once and reset for each capture.
          if (valueMode == SINGLE_VALUE_MODE)
          {
            if (singleCollector == null)
            {
              singleCollector = new SingleValueCollector();
            }
            else
            {
              singleCollector.reset();
            }

            singleCollector.setIndent(false);
            singleCollector.setFragment(true);
          }
          else if (valueMode == ARRAY_VALUE_MODE)
          {
            if (arrayCollector == null)
            {
              arrayCollector = new XPathXmlBuilder();
            }
            else
            {
              arrayCollector.clear();
            }

            // rows of arrays are written as "/Row" steps; XPathXmlBuilder keeps the order values are set in
            arrayCollector.setRowMode(true);
          }
        }
      }

      if (listener != null)
      {
        listener.startCapture(namePath);
      }

      // Text waiting when a container opens belongs to the enclosing key; a trailing index is cut
      // from that key, so tags_2 is stored as tags.
      if (currentValue.length() > 0 && (eventName.equals("{") || eventName.equals("[")))
      {
        String key = currentPath();

        if (nameStackEnabled && namePath.charAt(namePath.length() - 1) == ']')
        {
          key = key.substring(0, key.lastIndexOf(replacementChar));
        }

        addValue(key, currentValue.toString());
      }

      // Each new token starts with an empty value flag so onEndToken can tell missing text from
      // empty text.
      valueEmpty = true;
    }
    catch (Exception e)
    {
      error = e;
    }
  }

  private String lastKeySegment()
  {
    // Name between the last slash and the last [ of namePath, e.g. items for /json/items[0].
    return namePath.substring(namePath.lastIndexOf("/") + 1, namePath.lastIndexOf("["));
  }

  @Override
  public void onEndToken(String eventName)
  {
    if (error != null)
    {
      return;
    }

    if (listener != null)
    {
      listener.endCapture(namePath, currentValue.toString());
    }

    int depth = parser.count() - 1;
    boolean skip = false;

    // When the element index at captureIndex has reached captureMinDepth, the value is discarded
    // and the token counted as skipped; leaving that array clears the limit slot.
    if (captureIndex >= 0)
    {
      if (parser.getIntAt(captureIndex) >= captureMinDepth)
      {
        skip = true;
        currentValue.setLength(0);
        valueEmpty = true;
      }

      if (eventName.equals("]") && depth == captureIndex)
      {
        captureIndex = -1;
      }
    }

    // Member names and array-element values, which arrive with an empty name, end here; closing
    // brackets and the root token fall through to the container handling below.
    if (!eventName.equals("]") && !eventName.equals("}") && !eventName.equals("json"))
    {
      String token = TextUtil.isEmpty(eventName) ? parser.getStringAt(depth) : eventName;
      // An empty event name with [ on the parser stack marks a value inside an array.
      boolean isArray = TextUtil.isEmpty(eventName) && (token.equals("[") ? true : false);
      String valueText = valuePath.toString();
      String nameText = nameStackEnabled ? namePath.toString() : valueText;
      String orderValue = "";

      // Skipped tokens still update the path and the last-event state so later comparisons stay
      // consistent.
      if (skip)
      {
        if (!isArray)
        {
          popPath();
          lastKey = token;
          lastDepth = depth;
        }
        else
        {
          lastKey = depth > 0 ? parser.getStringAt(depth - 1) : "";
          lastDepth = depth - 1;
        }

        lastEvent = eventName;
        return;
      }

      try
      {
        // mappedKey is the internal key the value is stored under; null means the value is not
        // stored directly (pending, deferred, or no match).
        String mappedKey = null;

        if (hasRenames && renameMap.containsKey(nameText))
        {
          // In delimited mode, array-element ends are not mapped one by one; the joined value is
          // stored when the array closes.
          if (repeatMode != MODE_DELIMITED || !TextUtil.isEmpty(eventName))
          {
            mappedKey = recordPending(renameMap, nameText, isArray);

            if (emitRepeatOrder)
            {
              orderValue = (String)renameMap.get(nameText);
            }
          }
        }
        else if (hasDelimited && delimitedMap.containsKey(valueText))
        {
          // A delimited key repeated at the same depth is mapped only once, on its first
          // occurrence.
          if (lastDepth != depth || !lastKey.equals(eventName))
          {
            mappedKey = recordPending(delimitedMap, valueText, isArray);

            if (emitRepeatOrder)
            {
              orderValue = (String)delimitedMap.get(valueText);
            }
          }
        }
        else if (hasDeferred &&
          (pathMap.containsKey(currentPathKey) ||
            (pathMap.containsKey(valueText) && !pathSources.containsKey(valueText)) ||
          (!TextUtil.isEmpty(delimitedRoot) && pathMap.containsKey(delimitedPath.toString()))))
        {
          // Deferred values are appended to the map matching the current scope: skip-path array,
          // record, or document. The key comes from the wildcard-relative mapping, from
          // currentPathKey, or from the generic path when currentPathKey has no mapped name.
          if (lastDepth != depth || !lastKey.equals(eventName) ||
            (repeatMode == MODE_DELIMITED && lastEvent.equals("]")))
          {
            String pathKey = currentPathKey;

            if (!TextUtil.isEmpty(delimitedRoot) && pathMap.containsKey(delimitedPath.toString()))
            {
              pathKey = (String)pathMap.get(delimitedPath.toString());
            }
            else if (TextUtil.isEmpty((String)pathMap.get(currentPathKey)))
            {
              pathKey = valueText;
            }

            if (!isArray || repeatMode != MODE_DELIMITED)
            {
              if (inArray)
              {
                if (deferredArrayValues.containsKey(pathKey))
                {
                  deferredArrayValues.get(pathKey).append(valueSeparator).append(currentValue.toString());
                }
                else
                {
                  deferredArrayValues.put(pathKey, new StringBuilder(currentValue.toString()));
                }
              }
              else if (inRecord)
              {
                if (deferredRecordValues.containsKey(pathKey))
                {
                  deferredRecordValues.get(pathKey).append(valueSeparator).append(currentValue.toString());
                }
                else
                {
                  deferredRecordValues.put(pathKey, new StringBuilder(currentValue.toString()));
                }
              }
              else if (deferredValues.containsKey(pathKey))
              {
                deferredValues.get(pathKey).append(valueSeparator).append(currentValue.toString());
              }
              else
              {
                deferredValues.put(pathKey, new StringBuilder(currentValue.toString()));
              }
            }

            // Deferred values are never stored directly; they are added when their scope closes.
            mappedKey = null;
          }
        }
        else if (isArray && hasRenames && renameMap.containsKey(nameText + "[" + parser.getIntAt(depth) + "]"))
        {
          mappedKey = recordPending(renameMap, nameText + "[" + parser.getIntAt(depth) + "]", isArray);

          if (emitRepeatOrder)
          {
            orderValue = (String)renameMap.get(nameText + "[" + parser.getIntAt(depth) + "]");
          }
        }
        else if (isArray && hasRenames && renameMap.containsKey(valueText + "[" + parser.getIntAt(depth) + "]"))
        {
          mappedKey = recordPending(renameMap, valueText + "[" + parser.getIntAt(depth) + "]", isArray);

          if (emitRepeatOrder)
          {
            orderValue = (String)renameMap.get(valueText + "[" + parser.getIntAt(depth) + "]");
          }
        }
        else if (inArray && hasRenames && renameMap.containsKey(valueText))
        {
          mappedKey = valueText;

          if (emitRepeatOrder)
          {
            orderValue = (String)renameMap.get(valueText);
          }
        }
        else if (inRecord && hasRenames && !TextUtil.isEmpty(delimitedRoot) &&
          renameMap.containsKey(delimitedPath.toString()))
        {
          mappedKey = delimitedPath.toString();

          if (emitRepeatOrder)
          {
            orderValue = (String)renameMap.get(delimitedPath.toString());
          }
        }
        else if (useArrayNames && inRecord && !capturing && (!lastEvent.equals("}") || lastKey.equals("[")))
        {
          // With a single root path the raw path is the key and keyRenames maps it to a readable
          // name. With several roots the readable name is used as the key directly.
          if (rootPaths.size() == 1)
          {
            if (nameStackEnabled && !stripBrackets)
            {
              mappedKey = nameText;
            }
            else
            {
              mappedKey = valueText;
            }

            if (!keyRenames.containsKey(mappedKey) ||
              (isArray && repeatMode == MODE_INDEXED))
            {
              String pending = "";
              String keyPath = currentPath();

              // The element's own index is removed from the name: when the counter in the slot
              // below is 3, the suffix _3 is cut from tags_3, leaving tags.
              if (!token.equals("["))
              {
                int count = parser.getIntAt(depth - 1);

                if (count > 0)
                {
                  indexBuffer.setLength(0);
                  indexBuffer.append(replacementChar).append(count);
                  keyPath = keyPath.substring(0, keyPath.length() - indexBuffer.length());
                }
              }

              if (!isEntryMode())
              {
                keyPath = TextUtil.sanitizeName(keyPath);
              }

              // In indexed mode every array element gets its own key and name, suffixed with
              // replacementChar and the element index.
              if (isArray && repeatMode == MODE_INDEXED)
              {
                keyRenames.put(mappedKey + replacementChar + parser.getIntAt(depth),
                  keyPath + replacementChar + parser.getIntAt(depth));
              }
              else
              {
                keyRenames.put(mappedKey, keyPath);
              }
            }

            if (emitRepeatOrder)
            {
              orderValue = currentPath();

              if (!isEntryMode())
              {
                orderValue = TextUtil.sanitizeName(orderValue);
              }
            }
          }
          else
          {
            mappedKey = currentPath();

            if (!token.equals("["))
            {
              int count = parser.getIntAt(depth - 1);

              if (count > 0)
              {
                indexBuffer.setLength(0);
                indexBuffer.append(replacementChar).append(count);
                mappedKey = mappedKey.substring(0, mappedKey.length() - indexBuffer.length());
              }
            }

            if (!isEntryMode())
            {
              mappedKey = TextUtil.sanitizeName(mappedKey);
            }

            if (emitRepeatOrder)
            {
              orderValue = mappedKey;
            }
          }
        }

        // During a capture, every value goes to the collector instead of the row.
        if (capturing)
        {
          emitPendingRow(eventName, isArray);
        }
        else if (!TextUtil.isEmpty(mappedKey))
        {
          if (repeatMode == MODE_DELIMITED)
          {
            // In delimited mode, only named ends store a value; an empty value repeated at the
            // same depth after an array, or the skip-path array's own member, is not stored.
            if (!TextUtil.isEmpty(eventName) &&
              (!valueEmpty || lastDepth != depth || !lastKey.equals(eventName) || !lastEvent.equals("]")) &&
              (!inArray || !valueEmpty || !valueText.equals(arrayRoot) || !valueText.endsWith(eventName)))
            {
              addValue(mappedKey, valueEmpty ? null : currentValue.toString());

              if (emitRepeatOrder)
              {
                addValue("json:repeatElementOrder", orderValue);
              }
            }
          }
          else
          {
            if (isArray && repeatMode == MODE_INDEXED)
            {
              mappedKey = mappedKey + replacementChar + parser.getIntAt(depth);

              if (emitRepeatOrder)
              {
                orderValue = orderValue + replacementChar + parser.getIntAt(depth);
              }
            }

            // A value is stored for array elements, for a new key or depth, or when the token
            // repeats the last event; the skip-path array's own empty member is skipped.
            if (isArray || lastDepth != depth || !lastKey.equals(eventName) || token.equals(lastEvent))
            {
              String pendingValue = valueEmpty ? null : currentValue.toString();

              if (!inArray || pendingValue != null || !valueText.equals(arrayRoot) || !valueText.endsWith(eventName))
              {
                addValue(mappedKey, valueEmpty ? null : currentValue.toString());

                // The order column records each value's output name, so repeated elements can be
                // put back in sequence.
                if (emitRepeatOrder)
                {
                  addValue("json:repeatElementOrder", orderValue);
                }
              }
            }
          }
        }

        // A named token can itself be the record root, for example a root at a member that is not
        // a container.
        if (token.equals(eventName))
        {
          closeRecordIfAt(eventName);
        }
      }
      catch (Exception e)
      {
        error = e;
      }

      // In the repeat modes, array-element ends keep currentValue, so the next element's text is
      // joined onto it.
      if (!eventName.equals("") || capturing || repeatMode == MODE_NONE)
      {
        currentValue.setLength(0);
        valueEmpty = true;
      }

      // A scalar array element pushed no member step, so only the last-event state moves to the
      // parent.
      if (!isArray)
      {
        popPath();
        lastKey = token;
        lastDepth = depth;
      }
      else
      {
        lastKey = depth > 0 ? parser.getStringAt(depth - 1) : "";
        lastDepth = depth - 1;
      }

      lastEvent = eventName;

      return;
    }

    if (isArrayAt(depth))
    {
      try
      {
        // With repeatOrderOnClose, an object ending inside an array adds a null entry and an order
        // entry under its column key; failures are ignored.
        if (repeatOrderOnClose && !skip && eventName.equals("}") && lastKey.equals("["))
        {
          String path = currentPath();

          addValue(path, null);

          if (emitRepeatOrder)
          {
            addValue("json:repeatElementOrder", path);
          }
        }
      }
      catch (OAuthException e)
      {
      }

      // Closing an element of a nested array ends any pending capture row and pops the /[i] step
      // pushed for it.
      if (nameStackEnabled && isNestedArrayAt(depth))
      {
        if (capturing)
        {
          try
          {
            emitPendingRow(null, false);
          }
          catch (Exception e)
          {
            error = e;
          }
        }

        popPath();
      }
      else
      {
        if (eventName.equals("]"))
        {
          // In delimited mode, the joined element text is stored under the array's key when the
          // array closes.
          if (repeatMode == MODE_DELIMITED && TextUtil.isEmpty(lastEvent))
          {
            try
            {
              addValue(currentPath(), currentValue.toString());
            }
            catch (Exception e)
            {
              error = e;
            }
          }

          if (capturing && nameStackEnabled)
          {
            try
            {
              emitPendingRow(null, false);
            }
            catch (Exception e)
            {
              error = e;
            }
          }
        }

        // Outside captures, the closing container may be the record root or the skip-path array.
        if (!capturing)
        {
          try
          {
            if (closeRecordIfAt(eventName))
            {
              valueEmpty = true;
            }
          }
          catch (Exception e)
          {
            error = e;
          }
        }

        // Pops exactly the steps onStartToken pushed: every array close, and elements at or above
        // minIndex that were not at the record root.
        if (nameStackEnabled &&
          (eventName.equals("]") || (parser.getIntAt(depth - 1) >= minIndex && !namePath.toString().equals(recordRoot))))
        {
          popPath();
        }
      }
    }
    else if (depth == 0) // at end of document
    {
      // End of the document: a capture still open is finished, a record still open is closed, and
      // a partial batch is flushed.
      try
      {
        if (capturing)
        {
          try
          {
            emitPendingRow(null, false);
          }
          catch (Exception e)
          {
            error = e;
          }
        }

        if (closeRecordIfAt(eventName))
        {
          valueEmpty = true;
        }

        if (batchSize > 0)
        {
          flushRecords();
        }

        popPath();
      }
      catch (Exception e)
      {
        error = e;
      }
    }

    // elementCount counts down as containers close inside the record and returns to -1 outside
    // records.
    if (inRecord)
    {
      if (valuePath.length() >= recordRoot.length() && (!eventName.equals("}") || !isArrayAt(depth)))
      {
        elementCount--;
      }
    }
    else
    {
      elementCount = -1;
    }

    lastKey = depth > 0 ? parser.getStringAt(depth - 1) : "";
    lastDepth = depth - 1;
    lastEvent = eventName;

    // lastArrayIndex tells emitPendingRow whether the previous event closed an array.
    if (eventName.equals("]"))
    {
      lastArrayIndex = parser.getIntAt(depth);
    }
    else
    {
      lastArrayIndex = -1;
    }
  }

  /**
   * Outside records, the mapped value is queued as pending and null is returned, so nothing is
   * stored yet; in delimited mode a repeated array key keeps only its newest value. Inside records
   * the key is returned for direct storage.
   */
  private String recordPending(Hashtable hashtable, String key, boolean isArray)
  {
    if (!inRecord)
    {
      String mapped = (String)(String)hashtable.get(key);

      if (!pendingValues.containsKey(mapped))
      {
        pendingValues.put(mapped, new Vector());
      }
      else if (isArray && repeatMode == MODE_DELIMITED)
      {
        pendingValues.get(mapped).clear();
      }

      pendingValues.get(mapped).add(currentValue.toString());
    }
    else
    {
      return key;
    }

    return null;
  }

  /**
   * True when the slot below depth is an array, so the token at depth is an array element.
   */
  private boolean isArrayAt(int depth)
  {
    if (depth < 1)
    {
      return false;
    }

    if (parser.getStringAt(depth - 1).equals("["))
    {
      return true;
    }

    return false;
  }

  /**
   * True when the token sits two levels inside an array, as with elements of an array nested in an
   * array.
   */
  private boolean isNestedArrayAt(int depth)
  {
    if (depth < 2)
    {
      return false;
    }

    if (parser.getStringAt(depth - 2).equals("["))
    {
      return true;
    }

    return false;
  }

  /**
   * Routes the value to currentArray in skip-path arrays and to currentRecord otherwise.
   */
  private void addValue(String key, String value) throws OAuthException
  {
    if (inArray)
    {
      addValue(currentArray, key, value);
    }
    else
    {
      addValue(currentRecord, key, value);
    }
  }

  /**
   * Stores a value at its key's column position, growing the row first. A second value for a key
   * turns the slot into a Vector [old, new] unless ignoreDuplicates is set, in which case the
   * first value stays and currentValue is kept.
   */
  private void addValue(Vector vector, String key, String value) throws OAuthException
  {
    Object existing = keyIndexes.get(key);
    int size;

    if (existing == null)
    {
      size = keyIndexes.size();
      keyIndexes.put(key, size);
    }
    else
    {
      size = (Integer)existing;
    }

    if (size >= vector.size())
    {
      vector.setSize(size + 1);
    }

    Object existingValue = vector.get(size);

    // With checkNestedArrays, a value inside an object element of an array, and not directly under
    // the record or array root, is kept in a Vector padded to the element's index. For element 2
    // the Vector gets size 2, so the value is added at position 2.
    if (checkNestedArrays)
    {
      int flag = 1;
      String path = key;

      if (useArrayNames && key.charAt(0) == '/')
      {
        path = currentPath();
      }

      if (inArray)
      {
        if (valuePath.toString().equals(
          arrayRoot + "/" + path.substring(path.indexOf(replacementChar) + 1)))
        {
          flag = 0;
        }
      }
      else if (valuePath.toString().equals(recordRoot + "/" + path))
      {
        flag = 0;
      }

      if (flag != 0)
      {
        int prev = parser.count() - 2;

        if (prev >= 0 && parser.getStringAt(prev).equals("{"))
        {
          if (isArrayAt(prev))
          {
            int count = parser.getIntAt(prev - 1);

            if (existingValue == null)
            {
              if (count > 0)
              {
                Vector nested = new Vector();

                nested.setSize(count);
                vector.setElementAt(nested, size);
                existingValue = nested;
              }
            }
            else if (existingValue instanceof Vector)
            {
              Vector nested = (Vector)existingValue;

              if (count > nested.size())
              {
                nested.setSize(count);
              }
            }
            else
            {
              Vector nested = new Vector();

              nested.add((String)existingValue);

              if (count > nested.size())
              {
                nested.setSize(count);
              }

              vector.setElementAt(nested, size);
              existingValue = nested;
            }
          }
        }
      }
    }

    if (existingValue == null)
    {
      // A slot holding a recorded explicit null becomes [null, value]; a slot never written simply
      // takes the value.
      int nullPos = hasNullIndex ? nullIndexes.indexOf(size) : -1;

      if (nullPos >= 0)
      {
        // keep the earlier null alongside the new value
        Vector nested = new Vector();
        nested.add(null);
        nested.add(value);
        vector.setElementAt(nested, size);
        nullIndexes.remove(nullPos);

        if (nullIndexes.size() == 0)
        {
          hasNullIndex = false;
        }
      }
      else
      {
        vector.setElementAt(value, size);

        // Explicit nulls are remembered so a later value can be kept alongside them.
        if (value == null)
        {
          nullIndexes.add(size);
          hasNullIndex = true;
        }
      }
    }
    else if (existingValue instanceof Vector)
    {
      ((Vector)existingValue).add(value);
    }
    else if (!ignoreDuplicates)
    {
      Vector nested = new Vector();

      nested.add((String)existingValue);
      nested.add(value);
      vector.setElementAt(nested, size);
    }
    else
    {
      return;
    }

    currentValue.setLength(0);
    valueEmpty = true;
  }

  /**
   * Handles an end token at the record root or the skip-path array root, returning true when one
   * of them matched.
   */
  private boolean closeRecordIfAt(String token) throws OAuthException
  {
    if (!inRecord)
    {
      return false;
    }

    String valueText = valuePath.toString();

    if (valueText.equals(recordRoot))
    {
      // Record-level deferred values are added before the record is queued, so they appear in it.
      if (hasDeferred)
      {
        Enumeration enumeration = deferredRecordValues.keys();

        while (enumeration.hasMoreElements())
        {
          String key = (String)enumeration.nextElement();

          addValue(key, deferredRecordValues.get(key).toString());
        }

        deferredRecordValues.clear();
      }

      // The record ends only when the closing token names the root's last step; a bracket close at
      // an array root leaves inRecord set for the next element.
      if (valueText.endsWith(token) && !TextUtil.isEmpty(token))
      {
        inRecord = false;
      }

      // Each nested row becomes its own record built on a copy of the enclosing row. Empty slots
      // take the nested value, and filled slots combine both into a Vector. For example, row [7,
      // null] with nested rows [null, a] and [null, b] gives [7, a] and [7, b].
      if (nestedRecords.size() > 0)
      {
        currentRecord.setSize(keyIndexes.size());

        if (repeatElementEnabled)
        {
          addValue(repeatElementName, lastEventName);
        }

        for (int idx = 0; idx < nestedRecords.size(); idx++)
        {
          Vector vector = new Vector();
          Vector nested = (Vector)nestedRecords.get(idx);
          vector.addAll(currentRecord);
          int size = nested.size();

          if (size > currentRecord.size())
          {
            vector.setSize(size);
          }

          for (int idx1 = 0; idx1 < size; idx1++)
          {
            if (vector.get(idx1) == null)
            {
              vector.setElementAt(nested.get(idx1), idx1);
            }
            else if (nested.get(idx1) != null)
            {
              Object o = vector.get(idx1);

              if (o instanceof Vector)
              {
                if (nested.get(idx1) instanceof Vector)
                {
                 ((Vector)o).addAll((Vector)nested.get(idx1));
                }
                else
                {
                  ((Vector)o).add((String)nested.get(idx1));
                }
              }
              else
              {
                Vector vector2 = new Vector();

                vector2.add((String)o);

                if (nested.get(idx1) instanceof Vector)
                {
                  vector2.addAll((Vector)nested.get(idx1));
                }
                else
                {
                  vector2.add((String)nested.get(idx1));
                }

                vector.setElementAt(vector2, idx1);
              }
            }
          }

          records.add(vector);
        }

        nestedRecords = new Vector();
      }
      else if ((includeEmptyRecords || !hasSkipPaths) &&
        (inRecord || currentRecord.size() > 0 || token.equals("]")) &&
        (TextUtil.isEmpty(delimitedRoot) || !(recordRoot + "/*").equals(delimitedRoot)))
      {
        currentRecord.setSize(keyIndexes.size());

        if (repeatElementEnabled)
        {
          addValue(repeatElementName, lastEventName);
        }

        records.add(currentRecord);
      }

      // A fresh row object is needed because the old one is now held in records.
      currentRecord = new Vector();
      nullIndexes.clear();
      hasNullIndex = false;
      return true;
    }
    else if (valueText.equals(arrayRoot))
    {
      // Array-level deferred values are added to the skip-path row before it is queued.
      if (hasDeferred)
      {
        Enumeration enumeration = deferredArrayValues.keys();

        while (enumeration.hasMoreElements())
        {
          String key = (String)enumeration.nextElement();

          addValue(key, deferredArrayValues.get(key).toString());
        }

        deferredArrayValues.clear();
      }

      if (valueText.endsWith(token))
      {
        inArray = false;
        arrayRoot = "";
      }

      // The finished skip-path row is queued as a nested row for the enclosing record.
      if (inArray || currentArray.size() > 0)
      {
        nestedRecords.add(currentArray);
        currentArray = new Vector();
        nullIndexes.clear();
        hasNullIndex = false;
      }

      return true;
    }

    return false;
  }

  /**
   * Adds the current value to the capture collector under a path built from the parser stack, then
   * ends the capture once the end token reaches a valueMap path. For slots items, [ (counter 1)
   * and name, the row path is /items/Row[1]/name.
   */
  private void emitPendingRow(String token, boolean isArray) throws OAuthException
  {
    int depth = parser.count() - 1;

    if (token != null && (lastDepth != depth || !lastKey.equals(token) || lastArrayIndex < 0))
    {
      rowPath.setLength(0);

      for (int idx = captureStart; idx <= depth; idx++)
      {
        // Object slots add nothing; array slots become Row steps except for the top slot when it
        // is not itself inside an array; names become steps, and an empty name uses the
        // EMPTY_MEMBER placeholder.
        if (!parser.getStringAt(idx).equals("{"))
        {
          if (parser.getStringAt(idx).equals("["))
          {
            if (idx != depth || parser.getStringAt(idx - 1).equals("["))
            {
              rowPath.append("/Row");
            }
          }
          else
          {
            rowPath.append("/");

            if (TextUtil.isEmpty(parser.getStringAt(idx)))
            {
              rowPath.append(JsonNames.EMPTY_MEMBER);
            }
            else
            {
              rowPath.append(parser.getStringAt(idx));
            }
          }

          // Positive slot counters are written as [n], so element 0 carries no index.
          if (parser.getIntAt(idx) > 0)
          {
            rowPath.append("[").append(parser.getIntAt(idx)).append("]");
          }
        }
      }

      if (valueMode == SINGLE_VALUE_MODE)
      {
        singleCollector.add(rowPath.toString(), currentValue.toString());
      }
      else if (valueMode == ARRAY_VALUE_MODE)
      {
        // Array values always end with an index, [0] when none was written; values right after an
        // array or object closes are written only when present or when the path has more than one
        // step.
        if (isArray)
        {
          if (!rowPath.toString().endsWith("]"))
          {
            rowPath.append("[0]");
          }

          arrayCollector.setValue(rowPath.toString(), currentValue.toString());
        }
        else if (lastEvent.equals("]") && lastKey.equals(token))
        {
          if (!valueEmpty || rowPath.toString().indexOf('/', 1) > 0)
          {
            arrayCollector.setValue(
              rowPath.toString() + "[0]", valueEmpty ? null : currentValue.toString());
          }
        }
        else if (lastEvent.equals("}") && lastKey.equals(token))
        {
          if (!valueEmpty || rowPath.toString().indexOf('/', 1) > 0)
          {
            arrayCollector.setValue(
              rowPath.toString(), valueEmpty ? null : currentValue.toString());
          }
        }
        else
        {
          arrayCollector.setValue(rowPath.toString(), currentValue.toString());
        }
      }
    }

    String valueText = valuePath.toString();
    String delimitedText = delimitedPath.toString();

    // Back at the captured path, the collector's output becomes one value for that path, the text
    // null becomes a real null, and capturing stops.
    if (inRecord && !isArray)
    {
      if (valueMode == SINGLE_VALUE_MODE)
      {
        if (valueMap.containsKey(valueText))
        {
          String captured = singleCollector.toString();
          singleCollector.reset();
          addValue(valueText, captured.equals("null") ? null : captured);
          capturing = false;
        }
        else if (valueMap.containsKey(delimitedText))
        {
          String captured = singleCollector.toString();
          singleCollector.reset();
          addValue(delimitedText, captured.equals("null") ? null : captured);
          capturing = false;
        }
      }
      else if (valueMode == ARRAY_VALUE_MODE)
      {
        if (valueMap.containsKey(valueText))
        {
          String captured = arrayCollector.toString();
          arrayCollector.clear();
          addValue(valueText, captured.equals("null") ? null : captured);
          capturing = false;
        }
        else if (valueMap.containsKey(delimitedText))
        {
          String captured = arrayCollector.toString();
          arrayCollector.clear();
          addValue(delimitedText, captured.equals("null") ? null : captured);
          capturing = false;
        }
      }
    }
  }

  /**
   * Restores the builders to their lengths before the top step was pushed; pushes and pops must
   * stay paired or later paths are wrong.
   */
  private void popPath()
  {
    valuePath.setLength(valueStackIndex[pathDepth]);

    if (nameStackEnabled)
    {
      namePath.setLength(nameStackIndex[pathDepth]);
    }

    if (hasWildcardPaths)
    {
      delimitedPath.setLength(delimitedStackIndex[pathDepth]);
    }

    pathDepth--;

    if (hasDeferred)
    {
      currentPathKey = nameStackEnabled ? namePath.toString() : valuePath.toString();
    }
  }

  /**
   * Doubles the three stack arrays (64 to 128, for example), copying the used slots.
   */
  private void growStacks()
  {
    int size = nameStackIndex.length * 2;
    int[] nameIdx = new int[size];
    int[] valueIdx = new int[size];
    int[] delimIdx = new int[size];

    for (int idx = 0; idx <= pathDepth; idx++)
    {
      nameIdx[idx] = nameStackIndex[idx];
      valueIdx[idx] = valueStackIndex[idx];
      delimIdx[idx] = delimitedStackIndex[idx];
    }

    nameStackIndex = nameIdx;
    valueStackIndex = valueIdx;
    delimitedStackIndex = delimIdx;
  }

  public static String toSlashPath(String path) throws OAuthException
  {
    return toSlashPath(path, false);
  }

  /**
   * Rewrites a $-rooted path with slashes; other paths are returned unchanged. For $.a['b.c'][0]
   * without keepQuotes, the result is /a/b.c[0]. The quoted name becomes one step, its dot is
   * kept, and the quotes and the bracket after them are dropped. With keepQuotes, the quoted
   * bracket stays for normalizePath to handle.
   */
  public static String toSlashPath(String path, boolean keepQuotes)
    throws OAuthException
  {
    if (path.indexOf('$') == 0)
    {
      String rest = path.substring(1);
      StringBuilder builder = new StringBuilder("/");
      boolean quoted = false;
      char prev = '/';

      for (int idx = 0; idx < rest.length(); idx++)
      {
        if (rest.charAt(idx) == '.')
        {
          if (quoted)
          {
            builder.append(".");
          }
          else if (builder.charAt(builder.length() - 1) != '/')
          {
            builder.append("/");
          }
        }
        else if (rest.charAt(idx) == '[')
        {
          if (rest.charAt(idx + 1) != '\'')
          {
            builder.append("[");
          }
          else if (keepQuotes)
          {
            if (idx > 1 && rest.charAt(idx - 1) == ']')
            {
              builder.append("/");
            }

            builder.append("[");
          }
          else if (builder.charAt(builder.length() - 1) != '/')
          {
            builder.append("/");
          }
        }
        else if (rest.charAt(idx) == '\'')
        {
          // Quote characters only toggle the quoted state and are never copied.
          if (quoted)
          {
            quoted = false;
          }
          else
          {
            quoted = true;
          }
        }
        else if (rest.charAt(idx) == ']')
        {
          if (prev != '\'' || keepQuotes)
          {
            builder.append(']');
          }
        }
        else
        {
          builder.append(rest.charAt(idx));
        }

        prev = rest.charAt(idx);
      }

      return builder.toString();
    }

    return path;
  }

  /**
   * Number, key, name and end-of-document events take no action; records are built from token and
   * text events only.
   */
  @Override
  public void onNumber(int index, String value)
  {
  }

  @Override
  public void onKey(String value)
  {
  }

  @Override
  public void onName(String value)
  {
  }

  @Override
  public void onEndDocument()
  {
  }
}
