/*
 * Turns streamed JSON into flat records. Parser events reach onText, onStartToken and onEndToken,
 * while stackBuilder tracks the current element path. When an object or array opens at a
 * registered record path, a row starts in the ColumnFlattener, and later values under it become
 * columns. Finished rows are loaded into the session headers and then committed or handed to a
 * RecordHandler. registerPaths must run before any input, because it creates the parser.
 * Exceptions raised inside callbacks are stored in the inherited error field and rethrown by the
 * next parse or finish call.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class JsonXPathReader extends JsonPathHelper implements JsonHandler {
    /**
     * Maps a normalized path to the column name its value is stored under; it is checked before
     * any default column.
     */
    protected Hashtable lookupTable;
    /**
     * When no lookup entry applies, values inside an open row are still added as columns keyed by
     * their path.
     */
    protected boolean recordAll;
    /**
     * Exact record paths: an object or array opening at one of these starts a row.
     */
    protected ArrayList<String> pathList;
    /**
     * Record paths with a wildcard after their first character, matched through lookupRepeatKey.
     */
    protected ArrayList<String> repeatPathList;
    protected ArrayList<String> wildcardPathList;
    protected ArrayList<String> nameList;
    /**
     * Maps a record or wildcard path to the column name that receives the owning element's name.
     */
    protected Hashtable nameElementMap;
    private boolean repeatMode;
    protected int inputFormat;
    protected boolean valueIsRaw;
    private RecordListener valueSink;
    protected String pageTemplate;
    protected boolean usePageProvider;
    protected boolean caseSensitive;
    protected boolean ignoreFlagR;
    /**
     * When set, onFlush runs as soon as a named element matching a record path closes.
     */
    protected boolean autoFlush;
    protected ColumnFlattener pathBuilder;
    /**
     * Text of the scalar being read. onText sets it, and it is cleared at each element start and
     * end.
     */
    protected String currentValue;
    protected StringInterner xpathEngine;
    /**
     * Concrete path of the current element, appended on start and rewound on end. tryEmitPath may
     * replace it with the matched wildcard pattern.
     */
    protected PathBuilder stackBuilder;
    protected StringBuilder outputBuffer;
    protected boolean hasLookup;
    protected boolean hasRepeatPaths;
    protected boolean ignoreFlagA;
    /**
     * Remembers which repeat pattern a concrete path matched. Misses are not stored, so they are
     * rescanned each time.
     */
    protected Hashtable matchCache;
    private boolean inCompleteFlag;
    protected String currentPrefix;
    /**
     * Set when an array opens and cleared by any text or child start, so at the closing bracket it
     * means the array held nothing.
     */
    protected boolean pendingArray;
    /**
     * The value last read at a nameList path. Together with pageEmitted, it lets ensurePage set
     * the page key once per reader.
     */
    protected String lastValue;
    protected boolean pageEmitted;
    protected boolean outerValueFlag;
    protected DatabaseSession context;
    protected JsonWriter parser;
    protected RecordHandler handler;
    private TextEscaper valueBuffer;
    protected boolean objectOpen;
    protected boolean arrayOpen;
    public static int modeFlagA;
    public static int modeFlagB;
    public static int modeFlagC;
    public static int modeFlagD;
    public static int modeFlagE;

    /**
     * The first argument is the JSON text given to parseMarkup, and the second is the one record
     * path. An empty second argument leaves the list empty, so registerPaths falls back to /json.
     */
    public void addPathWithValue(String path, String value) throws OAuthException {
        ArrayList paths = new ArrayList();
        if(value.length() > 0) {
            paths.add(value);
        }

        this.addPaths(path, paths);
    }

    /**
     * registerPaths must come first, because it creates the parser that parseMarkup feeds.
     */
    public void addPaths(String path, ArrayList<String> paths) throws OAuthException {
        this.registerPaths(paths);
        this.parseMarkup(path);
        this.finishPaths();
    }

    /**
     * Each call builds a new parser with this reader as its handler, but appends to the existing
     * path lists rather than replacing them. An empty list registers the single path /json.
     * hasLookup and hasRepeatPaths are cached here, so the event callbacks avoid rechecking the
     * collections.
     */
    public void registerPaths(ArrayList<String> paths) throws OAuthException {
        this.parser = new JsonWriter(this);
        this.configureParser();
        if(paths.size() == 0) {
            this.pathList.add("/json");
        } else {
            for(String path : paths) {
                String jsonPath = this.toJsonPath(path, this.caseSensitive);
                // A wildcard at index 0 does not count here, since indexOf must be greater than 0.
                if(jsonPath.indexOf(this.wildcard) > 0) {
                    this.repeatPathList.add(jsonPath);
                } else {
                    this.pathList.add(jsonPath);
                }
            }
        }

        this.pathBuilder.reset();
        this.hasLookup = this.lookupTable != null && this.lookupTable.size() > 0;
        this.hasRepeatPaths = this.repeatPathList != null && this.repeatPathList.size() > 0;
    }

    /**
     * The option strings go unchanged to JsonWriter.resolve. onStartToken and onEndToken rely on {
     * [ } ] arriving as token names, which the bracket option asks for.
     */
    private void configureParser() {
        this.parser.setCompact(false);
        this.parser.resolve("CacheContent=False");
        this.parser.resolve("TrackNameStackIndexes=True");
        this.parser.resolve("FireEndElementBeforeStackUpdate=True");
        this.parser.resolve("Charset=" + this.encoding);
        this.parser.resolve("InputFormat=" + this.inputFormat);
        this.parser.resolve("FireEventsOnBrackets=True");
    }

    /**
     * Stored callback errors surface before more input is read. The test uses the inherited markup
     * field, not the argument. If that field is set and lacks the prefix (or json when the prefix
     * is empty), error 327685 is raised. Parser failures whose message contains Invalid JSON are
     * reported under the same code; others are converted by ErrorFactory.
     */
    public void parseMarkup(String markup) throws OAuthException {
        this.throwIfError();
        this.validateMarkup();
        this.parser.setKey(markup);
        if(this.markup != null && !this.markup.contains(TextUtil.defaultIfEmpty(this.prefix, "json"))) {
            throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685, "Invalid JSON markup. Expected json, but instead found [{0}].", this.markup);
        } else {
            try {
                this.parser.next();
            } catch (Exception e) {
                if(TextUtil.getMessage(e).contains("Invalid JSON")) {
                    throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685, "{0} Expected json, but could not parse the response.", TextUtil.getMessage(e));
                }

                throw ErrorFactory.toException((Throwable)e);
            }

        }
    }

    /**
     * Feeds a slice of characters to the parser for incremental input. It applies the same error
     * checks and mapping as parseMarkup, but without the markup test.
     */
    public void parseChars(char[] chars, int start, int count) throws OAuthException {
        this.throwIfError();
        this.validateMarkup();

        try {
            this.parser.write(chars, start, count);
        } catch (Exception e) {
            if(TextUtil.getMessage(e).contains("Invalid JSON")) {
                throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685, "{0} Expected json, but could not parse the response.", TextUtil.getMessage(e));
            } else {
                throw ErrorFactory.toException((Throwable)e);
            }
        }
    }

    /**
     * Clears the flattener, then rethrows any error a callback stored during parsing.
     */
    public void finishPaths() throws OAuthException {
        this.pathBuilder.reset();
        this.throwIfError();
    }

    public void setHandler(RecordHandler handler) {
        this.handler = handler;
    }

    /**
     * hasLookup is derived from the argument, so a null or empty table turns lookups off.
     */
    public void setLookupTable(Hashtable lookupTable) throws OAuthException {
        this.lookupTable = normalizeKeys(lookupTable, this.jsonEnabled, this.caseSensitive);
        this.hasLookup = lookupTable != null && lookupTable.size() > 0;
    }

    public void setFlagBoolean(boolean flag) {
        this.pathBuilder.setIgnoreCase(flag);
    }

    public void setFlagInt(int flag) {
        this.pathBuilder.setNestedMode(flag);
    }

    public void setFlagChar(char flag) {
        this.pathBuilder.setSeparator(flag);
    }

    public void setRepeatMode(boolean repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public void onStartDocument() {
    }

    @Override
    public void onEndDocument() {
    }

    /**
     * A depth value of 5 clears the value. A depth of 2 escapes it through TextEscaper unless
     * valueIsRaw is set. Any other depth keeps the text as given. Clearing pendingArray marks the
     * enclosing array as non-empty.
     */
    @Override
    public void onText(String value) {
        if(this.error == null) {
            try {
                if(this.parser.getDepth() == 5) {
                    this.currentValue = null;
                } else if(this.parser.getDepth() == 2) {
                    if(this.valueIsRaw) {
                        this.currentValue = value;
                    } else {
                        this.currentValue = this.valueBuffer.escapeText(value, true);
                    }
                } else {
                    this.currentValue = value;
                }

                this.pendingArray = false;
            } catch (Exception e) {
                // Callbacks cannot throw checked exceptions, so the failure is kept in error, and
                // later callbacks do nothing until throwIfError reports it.
                this.error = e;
            }

        }
    }

    @Override
    public void onKey(String name) {
    }

    @Override
    public void onName(String name) {
    }

    @Override
    public void onNumber(int number, String value) {
    }

    @Override
    public void onStartToken(String name) {
        if(this.error == null) {
            this.pendingArray = false;
            String effectiveName = this.normalizeToken(name);

            try {
                if(this.ignoreFlagA) {
                    this.currentPrefix = this.stackBuilder.toString() + "/*";
                }

                this.objectOpen = false;
                this.arrayOpen = false;
                // Named tokens extend the path. Only an opening { or [ tries to start a row, so a
                // record begins when a container opens at a registered path.
                if(effectiveName.equals("{")) {
                    this.objectOpen = true;
                } else if(effectiveName.equals("[")) {
                    this.arrayOpen = true;
                    this.pendingArray = true;
                } else {
                    this.stackBuilder.appendSegment(effectiveName);
                }

                if(this.objectOpen || this.arrayOpen) {
                    this.tryEmitPath(effectiveName);
                }

                if(this.valueSink != null) {
                    this.valueSink.startCapture(this.outputBuffer);
                }

                this.currentValue = null;
            } catch (Exception e) {
                this.error = e;
            }

        }
    }

    /**
     * Closing a named element or an unnamed array entry below the root takes the first branch,
     * which may start or close a row and emits the element's value as a column. Closing brackets,
     * or any token at depth 0, take the second branch. That branch handles empty arrays, closes
     * the open row when the path is back at its record path, and at depth 0 flushes every
     * remaining row.
     */
    @Override
    public void onEndToken(String name) {
        if(this.error == null) {
            if(this.valueSink != null) {
                this.valueSink.endCapture(this.outputBuffer, this.currentValue);
            }

            String effectiveName = this.normalizeToken(name);
            boolean isRepeated = false;
            int depth = this.parser.count() - 1;
            boolean isMatching = effectiveName.equals("}") || effectiveName.equals("]");
            if(!isMatching && depth != 0) {
                // An empty name marks an unnamed array entry, which is handled as repeated.
                if(TextUtil.isNullOrEmpty(effectiveName)) {
                    isRepeated = true;
                }

                try {
                    // Named elements at parser depth value 0 or 1 only unwind the path.
                    if(!isRepeated && (this.parser.getDepth() == 1 || this.parser.getDepth() == 0)) {
                        this.stackBuilder.rewind();
                        return;
                    }

                    String path;
                    // A named element that closes without text may itself be a record path. When
                    // it matches, the row is closed and the method returns without emitting a
                    // value.
                    if(this.currentValue == null && !isRepeated) {
                        path = this.tokenAt(this.parser.count() - 1, (String)null);
                        if(this.tryEmitPath(path)) {
                            if(this.autoFlush) {
                                this.onFlush();
                            }

                            this.pathBuilder.popNode();
                            if(!this.autoFlush && !this.pathBuilder.hasParent()) {
                                this.pathBuilder.takeRow();
                            }

                            this.stackBuilder.rewind();
                            return;
                        }
                    }

                    // An unnamed entry can start a row when no opening bracket precedes it on the
                    // stack, or when its index there is 0.
                    if(isRepeated && (!this.isOpenBracketBefore(this.parser, depth) || this.parser.getIntAt(depth) == 0)) {
                        if(this.tryEmitPath(effectiveName)) {
                            this.onFlush();
                        }
                    }

                    this.emitValue(effectiveName);
                } catch (Exception e) {
                    this.error = e;
                }

                // After an unnamed entry, the open row is popped when the path is as long as that
                // row's name and no opening bracket precedes the entry.
                if(isRepeated && this.stackBuilder.length() == this.pathBuilder.getCurrentName().length() && !this.isOpenBracketBefore(this.parser, depth)) {
                    try {
                        this.pathBuilder.popNode();
                    } catch (Exception e) {
                        this.error = e;
                    }
                }

                this.currentValue = null;
                // For an unnamed entry whose stack token is [, the path is not rewound, so
                // following entries of the same array keep the array's path.
                if(!isRepeated || !this.parser.getStringAt(depth).equals("[")) {
                    this.stackBuilder.rewind();
                }

            } else {
                // Trace for "tags": []: the [ start sets pendingArray and nothing clears it. So
                // here an empty value is emitted for the path, unless the path equals the open
                // row's name with no opening bracket before it.
                if(this.pendingArray && (!this.stackBuilder.equalsBuffer(this.pathBuilder.getCurrentName()) || this.isOpenBracketBefore(this.parser, depth))) {
                    try {
                        this.emitValue("");
                    } catch (Exception e) {
                        this.error = e;
                    }
                }

                // The open row closes when the path equals its record path and the token is } or
                // no opening bracket precedes it.
                if(this.pathBuilder.hasParent() && this.stackBuilder.equalsBuffer(this.pathBuilder.getCurrentName()) && (effectiveName.equals("}") || !this.isOpenBracketBefore2(this.parser, depth))) {
                    try {
                        this.pathBuilder.popNode();
                        if(this.pendingArray && !this.pathBuilder.hasParent() && this.pathBuilder.hasRows() && !this.isOpenBracketBefore(this.parser, depth)) {
                            this.pathBuilder.takeRow();
                        }
                    } catch (Exception e) {
                        this.error = e;
                    }
                }

                this.pendingArray = false;
                // Depth 0 means the outermost container is closing and the document is done.
                // Remaining rows are flushed, with the outer-value flag already set for
                // flushPending.
                if(depth == 0) {
                    try {
                        this.outerValueFlag = true;
                        if(this.pathBuilder.hasParent()) {
                            this.pathBuilder.popNode();
                        }

                        this.flushPending();
                        this.stackBuilder.rewind();
                    } catch (Exception e) {
                        this.error = e;
                    }
                }

            }
        }
    }

    /**
     * Checks the current path against the record paths and opens a row on a match, returning true.
     * Repeat patterns are tried first. When one matches but its row is already the open one, false
     * is returned and the exact list is not consulted. Opening a row when none is open first
     * flushes the rows already collected.
     */
    private boolean tryEmitPath(String name) throws Exception {
        String key = this.stackBuilder.toString();
        String extKey = null;
        if(this.hasRepeatPaths) {
            extKey = this.lookupRepeatKey(key);
        }

        if(this.hasRepeatPaths && !TextUtil.isNullOrEmpty(extKey)) {
            if(!PathBuilder.pathEquals(this.pathBuilder.getCurrentName(), extKey)) {
                if(!this.pathBuilder.hasParent()) {
                    this.flushPending();
                }

                // In repeat mode the row also gets two columns: the concrete path, built from the
                // parser stack without bracket tokens, and the matched pattern.
                if(this.repeatMode && !PathBuilder.pathEquals(this.pathBuilder.getCurrentName(), extKey)) {
                    this.pathBuilder.pushNode(extKey);
                    StringBuilder sb = new StringBuilder();

                    for(int i = 0; i < this.parser.count(); ++i) {
                        String segment = this.tokenAt(i, this.parser.getStringAt(i));
                        if(!segment.equals("[") && !segment.equals("{")) {
                            sb.append("/").append(segment);
                        }
                    }

                    this.pathBuilder.addColumn(extKey + "[_repeatpath]", "_repeatpath", sb.toString());
                    this.pathBuilder.addColumn(extKey + "[_wildcardrepeatpath]", "_wildcardrepeatpath", extKey);
                } else {
                    this.pathBuilder.pushNode(extKey);
                }

                // From here the path reads as the pattern, so lookup keys for values under it are
                // written against the pattern, not the concrete path.
                this.stackBuilder.setPath(extKey);
                if(this.inCompleteFlag && this.nameElementMap.containsKey(extKey)) {
                    int index = this.parser.count() - 2;
                    String ownerName;

                    // Walk back over bracket tokens to find the owning element name.
                    for(ownerName = this.parser.getStringAt(index); ownerName.equals("[") || ownerName.equals("{"); ownerName = this.tokenAt(index, (String)null)) {
                        --index;
                    }

                    this.pathBuilder.addColumn(extKey + "[nameElement]", (String)this.nameElementMap.get(extKey), ownerName);
                }

                return true;
            }
        } else if(this.pathList.contains(key)) {
            if(!this.pathBuilder.hasParent()) {
                this.flushPending();
            }

            if(this.repeatMode && !PathBuilder.pathEquals(this.pathBuilder.getCurrentName(), key)) {
                this.pathBuilder.pushNode(key);
                this.pathBuilder.addColumn(key + "[_repeatpath]", "_repeatpath", key);
            } else {
                this.pathBuilder.pushNode(key);
            }

            if(this.inCompleteFlag && this.nameElementMap.containsKey(key)) {
                this.pathBuilder.addColumn(key, (String)this.nameElementMap.get(key), name);
            }

            return true;
        }

        return false;
    }

    protected void emitValue(String unresolvedToken) throws OAuthException {
        this.emitValueFlagged(unresolvedToken, false);
    }

    /**
     * A lookup entry for the path wins. Otherwise, inside a wildcard row that has a name-element
     * mapping, the element name and any looked-up value are added. The wildcard path is pushed as
     * a temporary node when it is itself a repeat pattern. Otherwise recordAll adds the value
     * keyed by its path, but only while a row is open and suppressDefault is false.
     */
    protected void emitValueFlagged(String unresolvedToken, boolean suppressDefault) throws OAuthException {
        String key = this.stackBuilder.toString();
        // The page value is captured only until the first page key is set.
        if(!this.pageEmitted && this.nameList.size() > 0 && PathBuilder.containsPath(this.nameList, key)) {
            this.lastValue = this.currentValue;
        }

        if(this.hasLookup && this.lookupTable.containsKey(key)) {
            this.pathBuilder.addColumn(key, (String)this.lookupTable.get(key), this.currentValue);
        } else {
            boolean isWildcard;
            if(this.inCompleteFlag && PathBuilder.isWildcardPath(this.pathBuilder.getCurrentName(), this.caseSensitive) && this.nameElementMap.containsKey(this.pathBuilder.getCurrentName() + "/" + this.wildcard)) {
                String wildcardPath = this.pathBuilder.getCurrentName() + "/" + this.wildcard;
                isWildcard = false;
                if(this.hasRepeatPaths && this.repeatPathList.contains(wildcardPath)) {
                    this.pathBuilder.pushNode(wildcardPath);
                    isWildcard = true;
                }

                this.pathBuilder.addColumn(wildcardPath + "[nameElement]", (String)this.nameElementMap.get(wildcardPath), unresolvedToken);
                if(this.lookupTable.containsKey(wildcardPath)) {
                    this.pathBuilder.addColumn(wildcardPath, (String)this.lookupTable.get(wildcardPath), this.currentValue);
                }

                if(isWildcard) {
                    this.pathBuilder.popNode();
                }
            } else if(this.recordAll && !suppressDefault && this.pathBuilder.hasParent()) {
                this.pathBuilder.addColumn(key, this.currentValue);
            }
        }

    }

    /**
     * Drains every collected row into the session headers, setting the page key before the first
     * one. Each row is then committed, or the headers are given to the handler.
     */
    protected void flushPending() throws OAuthException {
        boolean anyFlushed = false;

        while(this.pathBuilder.hasRows()) {
            this.ensurePage();
            ConfigSource headers = this.context.getHeaders();
            headers.setIndexed(true);
            headers.setValues(this.pathBuilder.takeRow());
            headers.setKeyIndexes(this.pathBuilder.getColumnIndexes());
            anyFlushed = true;
            if(this.handler == null) {
                this.context.commit();
            } else {
                this.handler.addRecord(this.context.getHeaders());
            }
        }

        // If the document produced no rows and ignoreFlagR is set, a single row holding
        // /json/@isoutervalue = true is still sent.
        if(!anyFlushed && this.outerValueFlag && this.ignoreFlagR) {
            ConfigSource item = this.context.getHeaders();
            this.pathBuilder.addColumn("/json/@isoutervalue", "@isoutervalue", "true");
            this.pathBuilder.closeNode();
            item.setIndexed(true);
            item.setKeyIndexes(this.pathBuilder.getColumnIndexes());
            item.setValues(this.pathBuilder.takeRow());
            if(this.handler == null) {
                this.context.commit();
            } else {
                this.handler.addRecord(this.context.getHeaders());
            }
        }

    }

    /**
     * An empty name is replaced by the parser's resolved value for the top stack entry.
     */
    protected String normalizeToken(String name) {
        return !TextUtil.isNullOrEmpty(name)?name:JsonPathHelper.resolveValue(this.parser, this.parser.count() - 1, name);
    }

    protected String tokenAt(int index, String fallback) {
        return JsonPathHelper.resolveValue(this.parser, index, fallback);
    }

    /**
     * Acts once, at the first flush after a page value was captured. lastValue is substituted into
     * pageTemplate and passed to the PAGEPROVIDER property as the next page key.
     */
    protected void ensurePage() throws OAuthException {
        if(!this.pageEmitted && !TextUtil.isNullOrEmpty(this.lastValue)) {
            this.pageEmitted = true;
            if(this.usePageProvider) {
                PageProvider pageProvider = (PageProvider)this.context.getProperty("PAGEPROVIDER");
                pageProvider.setNextPageKey(TextUtil.format(this.pageTemplate, this.lastValue));
            }
        }

    }

    /**
     * Hook called when a matched element or repeated entry closes; it does nothing here.
     */
    protected void onFlush() throws Exception {
    }

    /**
     * Returns the first pattern, in list order, that matches the key. A pattern ending in the
     * wildcard must also pass the same-depth check against the key.
     */
    private String lookupRepeatKey(String key) throws Exception {
        if(this.matchCache.containsKey(key)) {
            return (String)this.matchCache.get(key);
        } else {
            for(int i = 0; i < this.repeatPathList.size(); ++i) {
                if(TextUtil.wildcardMatch((String)this.repeatPathList.get(i), key, true) && (!((String)this.repeatPathList.get(i)).endsWith(this.wildcard) || PathBuilder.sameDepth(key, (String)this.repeatPathList.get(i), this.caseSensitive))) {
                    this.matchCache.put(key, this.repeatPathList.get(i));
                    return (String)this.repeatPathList.get(i);
                }
            }

            return null;
        }
    }

    static {
        modeFlagA = ColumnFlattener.NEST_NONE;
        modeFlagB = ColumnFlattener.NEST_ARRAY;
        modeFlagC = ColumnFlattener.MODE_NONE;
        modeFlagD = ColumnFlattener.MODE_PARTIAL;
        modeFlagE = ColumnFlattener.MODE_FULL;
    }

    /**
     * The session is required. Its XPathHashingAlgorithm value, with 2 as the parse fallback,
     * configures the string interner used by the path builder.
     */
    public JsonXPathReader(DatabaseSession context) throws OAuthException {
        this.lookupTable = null;
        this.recordAll = true;
        this.pathList = new ArrayList();
        this.repeatPathList = new ArrayList();
        this.wildcardPathList = new ArrayList();
        this.nameList = new ArrayList();
        this.nameElementMap = null;
        this.repeatMode = false;
        this.inputFormat = 0;
        this.valueIsRaw = false;
        this.valueSink = null;
        this.pageTemplate = "{0}";
        this.usePageProvider = true;
        this.caseSensitive = false;
        this.ignoreFlagR = false;
        this.autoFlush = true;
        this.pathBuilder = new ColumnFlattener();
        this.currentValue = null;
        this.hasLookup = false;
        this.hasRepeatPaths = false;
        this.ignoreFlagA = false;
        this.matchCache = new Hashtable();
        this.inCompleteFlag = false;
        this.currentPrefix = "";
        this.pendingArray = false;
        this.lastValue = null;
        this.pageEmitted = false;
        this.outerValueFlag = false;
        this.valueBuffer = new TextEscaper();
        this.objectOpen = false;
        this.arrayOpen = false;
        if(context == null) {
            throw ErrorFactory.toException(new ErrorInfo(ErrorCategory.DATA_SOURCE, "The context must be specified for JsonStream to create items."));
        } else {
            this.context = context;
            int xpathAlgorithm = TextUtil.parseInt(this.context.getValue("XPathHashingAlgorithm"), 2);
            this.xpathEngine = new StringInterner(xpathAlgorithm, 1);
            this.stackBuilder = new PathBuilder(this.xpathEngine);
            this.outputBuffer = this.stackBuilder.getBuffer();
        }
    }
}
