package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The XmlStream class provides stream processing of xml data.
 */
public class XmlStream extends XmlQueryBase implements XmlEventListener {
  public static int     defaultWriteFlags  = ColumnFlattener.NEST_NONE;

  public static int     defaultReadFlags   = ColumnFlattener.NEST_ARRAY;

  protected Hashtable   valueMap           = null;
  protected boolean     includeUnmatched   = true;
  protected ArrayList<String> rootPaths          = new ArrayList<String>();
  protected ArrayList<String> repeatPaths        = new ArrayList<String>();
  protected ArrayList<String> captureRoots       = new ArrayList<String>();
  protected boolean     emitOnStart        = true;
  private boolean preserveWhitespace          = true;
  private boolean repeatMarkers               = false;
  private boolean suppressText                = false;

  protected String       pageTemplate       = "{0}";
  protected boolean     wrapsOuterValue    = false;
  protected XmlQueryBase.ElementStack elementNames       = new XmlQueryBase.ElementStack();
  protected ColumnFlattener       builder            = new ColumnFlattener();
  protected StringBuffer    textBuffer         = new StringBuffer();
  protected String          pendingText        = null;
  protected boolean         skipText           = false;
  protected StringInterner            hashState;
  protected PathBuilder                 xpath;
  protected StringBuilder   xpathBuffer;
  protected XmlQueryBase.AttributeFilters attributeIndex     = new XmlQueryBase.AttributeFilters();
  protected boolean         hasValues          = false;
  protected boolean         hasRepeats         = false;
  protected boolean         hasAttributeKeys   = false;
  protected Hashtable attributeBases     = null;
  protected Hashtable resolvedPaths      = new Hashtable();
  protected Hashtable emittedPaths       = new Hashtable();
  protected boolean         hasRootOnly        = false;
  protected String          pageValue          = null;
  protected boolean         pageRequested      = false;
  protected boolean         finished           = false;
  protected DatabaseSession                 context;
  protected XmlProcessor                 parser;
  protected BatchHandler    handler;
  private RecordListener preproc          = null;
  protected String          currentPath       = null;
  protected String          repeatBase         = null;
  protected String          localName          = null;

  /**
   * Creates an instance of the XmlStream class.
   * 
   * @param context The context that data will be stored with.
   * 
   * @throws OAuthException  Thrown if the context is null.
   */
  public XmlStream(DatabaseSession context) throws OAuthException {
    super();
    if(context == null) {
      throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
          "The context must be specified for XmlStream to create items."));
    }
    this.context = context;
    int alg = TextUtil.toInt(context.getValue("XPathHashingAlgorithm"), 2);
    hashState = new StringInterner(alg, 1);
    xpath = new PathBuilder(hashState);
    xpathBuffer = xpath.getBuffer();
    builder.setFlattenMode(ColumnFlattener.FLATTEN_ON);
  }

  /**
   * Sets the path that will be extracted. An empty path extracts all nodes.
   * 
   * @param path The path for the processor.
   */
  public void setPath(String path) throws OAuthException {
    ArrayList paths = new ArrayList();
    if(path.length() > 0) {
      paths.add(path);
    }
    configure(paths);
  }

  /**
   * Sets the list of paths that will be extracted. An empty list extracts all nodes. Paths
   * containing the wildcard are treated as repeat paths.
   * 
   * @param paths The paths for the processor.
   */
  public void configure(ArrayList<String> paths) throws OAuthException {
    parser = new XmlProcessor(this);
    parser.config("Validate=False");
    parser.setEnabled(false);
    parser.config("CacheContent=False");
    parser.config("Charset=" + encoding);
    parser.config("StringProcessingOptions=1");
    parser.config("DisableEvalEntityEvent=True");
    parser.config("PreserveWhitespace=" + preserveWhitespace);
    if(paths.size() == 0) { //load all
      rootPaths.add("/");
    } else {
      for(String path : paths) {
        String curr = normalizePath(path, true);
        if(curr.indexOf(wildcard) > 0) {
          repeatPaths.add(curr);
        } else {
          rootPaths.add(curr);
          if(curr.length() == 1) { //the root node
            hasRootOnly = true;
          }
        }
      }
    }

    builder.reset();
    xpath.reset();
    hasValues = valueMap != null && valueMap.size() > 0;
    hasRepeats = repeatPaths != null && repeatPaths.size() > 0;
  }

  public void parseChars(char[] data, int offset, int length) throws OAuthException {
    checkError();
    validateXml();
    try {
      parser.input(data, offset, length);
    } catch(Exception ex) {
      if(TextUtil.getMessage(ex).contains("Invalid XML")) {
        throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685,
            "{0} Expected xml, but could not parse the response.", TextUtil.getMessage(ex));
      }
      throw ErrorFactory.wrap(ex);
    }
  }

  public void parseString(String text) throws OAuthException {
    checkError();
    validateXml();
    try {
      parser.inputText(text);
    } catch(Exception ex) {
      if(TextUtil.getMessage(ex).contains("Invalid XML")) {
        throw ErrorFactory.create(ErrorCategory.DATA_SOURCE, 327685,
            "{0} Expected xml, but could not parse the response.", TextUtil.getMessage(ex));
      }
      throw ErrorFactory.wrap(ex);
    }
  }

  /**
   * Emits the remaining rows once parsing is complete.
   */
  public void finish() throws OAuthException {
    if(builder.hasParent() || builder.hasRows()) {
      builder.popNode();
      flushItems();
    } else if(wrapsOuterValue && !finished) {
      finished = true;
      builder.closeNode();
      flushItems();
    }
    builder.reset();
    checkError();
  }

  /**
   * Sets the processor that will handle the batch records created by the stream.
   */
  public void setHandler(BatchHandler handler) {
    this.handler = handler;
  }

  /**
   * Sets the values dictionary that should be used to filter the result set.
   * 
   * @param v The dictionary that will be used to filter results.
   */
  public void setValues(Hashtable v) throws OAuthException {
    this.setValues(v, true);
  }

  protected void setValues(Hashtable v, boolean isTis) throws OAuthException {
    valueMap = normalizeKeys(v, strict, isTis);
    hasValues = v != null && v.size() > 0;

    if(hasValues) { //compile handles of attributes like /path/node[@atr=val]
      String key;
      Enumeration it = valueMap.keys();
      while(it.hasMoreElements()) {
        key = (String) it.nextElement();
        if(key.contains("[@")) {
          int istart = key.lastIndexOf('/');
          int iatr = key.substring(istart).indexOf("[@");
          if(iatr > 0) {
            hasAttributeKeys = true;
            if(attributeBases == null) {
              attributeBases = new Hashtable();
            }
            attributeBases.put(key.substring(0, istart + iatr), "");
          }
        }
      }
    }
  }

  /**
   * Sets the values used when aggregating the data. THIS IS NOT SUPPORTED IN THE XML PROVIDERS.
   * 
   * @throws OAuthException Always thrown.
   */
  public void aggregateValues(Hashtable v) throws OAuthException {
    throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
        "Use XmlStreamAggregate for aggregate functionality."));
  }

  /**{@inheritDoc}*/
  @Override
  public void onCharacters(String text) {
    if(error != null) {
      return;
    }
    try {
      textBuffer.append(text);
    } catch(Exception ex) {
      error = ex;
    }
  }

  /**{@inheritDoc}*/
  @Override
  public void onStartElement(String uri, String name, String raw, boolean defferedText) {
    if(error != null) {
      return;
    }

    if(textBuffer.length() > 0) {
      pendingText = textBuffer.toString();
      textBuffer.setLength(0);
    }

    if(suppressText) {
      skipText = false;
    } else {
      skipText = defferedText;
    }
    try {
      int x = name.indexOf(':');
      if(x > 0) {
        localName = name.substring(x + 1);
      } else {
        localName = name;
      }
      elementNames.push(localName);

      String path = null;

      // emit text pairs
      if(pendingText == null) {
        currentPath = xpath.toString();
        if(!emittedPaths.containsKey(currentPath)) {
          emittedPaths.put(currentPath, "");
        }
        //handles local repeat paths like /cd/cds/* where * has no name
        if(hasRepeats && PathBuilder.pathEquals(builder.getCurrentName(), currentPath) && PathBuilder.isWildcardPath(currentPath, false)) {
          path = currentPath.substring(0, currentPath.length()-1) + repeatBase;
          emittedPaths.put(path, "");
        }
      } else {
        if(defferedText) {
          if(emittedPaths.containsKey(xpath.toString())) {
            emittedPaths.remove(xpath.toString());
          }
        }
      }

      // maintain xpath
      if(hasRootOnly && !builder.hasParent() && xpath.length() == 0) {
        builder.pushNode("/");
      }
      xpath.appendSegment(localName);

      path = xpath.toString();

      if(hasAttributeKeys && this.attributeBases.containsKey(path)) {
        //save related row attributes
        attributeIndex.setAttributes(path, parser);
      }

      // build path for hierarchical nodes
      if(hasRepeats) {
        String repeatPath = resolveRepeatPath(path);
        if(TextUtil.isEmpty(repeatPath)) { //no path found like repeat path
        } else if(PathBuilder.pathEquals(builder.getCurrentName(), repeatPath)) {
        } else {
          flushItems();
          builder.pushNode(repeatPath);
          if(repeatMarkers) {
            StringBuilder n = new StringBuilder();
            for(int i = 0; i < elementNames.size(); i++) { //append local name and dupes
              n.append("/").append(elementNames.getName(i));
            }
            builder.addColumn(repeatPath + "[_repeatpath]", "_repeatpath", n.toString());
            builder.addColumn(repeatPath + "[_wildcardrepeatpath]", "_wildcardrepeatpath", TextUtil.replace(repeatPath, "%", "*"));
          }
          xpath.setPath(repeatPath);
          
          //List has single local name
          repeatBase = localName; 
        }
      }

      // push here after root parent and repeat are placed in the xpath
      if(rootPaths.contains(path)) {
        flushItems();
        if(repeatMarkers && !PathBuilder.pathEquals(builder.getCurrentName(), path)) {
          builder.pushNode(path);
          builder.addColumn(path + "[_repeatpath]", "_repeatpath", path);
        } else {
          builder.pushNode(path);
        }
      }

      if(emitOnStart) {
        emitItems();
      }
      if(preproc != null) {
        preproc.startCapture(xpathBuffer);
      }
    } catch(Exception e) {
      error = e;
    }
  }

  /**{@inheritDoc}*/
  @Override
  public void onEndElement(String uri, String rawName, String raw, boolean defferedText) {
    if(error != null) {
      return;
    }

    if(preproc != null) {
      preproc.endCapture(xpathBuffer, textBuffer.toString());
    }

    boolean isEmitted = false;
    if(rawName.indexOf(':') > 0) {
      localName = rawName.substring(rawName.indexOf(':') + 1);
    } else {
      localName = rawName;
    }

    String path = xpath.toString();
    if(builder.hasParent() && PathBuilder.pathEquals(path, builder.getCurrentName())) {
      try {
        if(!emittedPaths.containsKey(path)) {
          emitNode(localName, false);
          emitAttributeValues(path);
        }
        builder.popNode();
        isEmitted = true;
      } catch(Exception e) {
        error = e;
      }
    }

    if(xpath.markDepth() == 1) {
      try {
        if(hasRootOnly && builder.hasParent()) {
          emitNode(localName, false);
          emitAttributeValues(path);
        } else {
          finished = true;
          flushItems();
        }
        skipText = false;
        textBuffer.setLength(0);
        elementNames.pop();
        if(this.hasAttributeKeys && this.attributeBases.containsKey(path)) {
          this.attributeIndex.removeAttributes(path);
        }
        xpath.rewind();
        return;
      } catch(Exception e) {
        error = e;
        //don't return and cleanup
      }
    } else if(hasRepeats && PathBuilder.isWildcardPath(path, false)) {
      String fullPath = PathBuilder.concatEscaped(path, localName, false);
      if(emittedPaths.containsKey(fullPath)) {
        elementNames.pop();
        if(this.hasAttributeKeys && this.attributeBases.containsKey(path)) {
          this.attributeIndex.removeAttributes(path);
        }
        xpath.rewind();
        return;
      }
    } else if(emittedPaths.containsKey(path)) {
      if(textBuffer.length() == 0) {
        elementNames.pop();
        if(this.hasAttributeKeys && this.attributeBases.containsKey(path)) {
          this.attributeIndex.removeAttributes(path);
        }
        xpath.rewind();
        return;
      } else {
        emittedPaths.remove(path);
      }
    }
    try {
      if(isEmitted == false) {
        emitNode(localName, false);
        emitAttributeValues(path);
      }
    } catch(Exception e) {
      error = e;
    }
    skipText = false;
    textBuffer.setLength(0);
    if(pendingText != null) {
      textBuffer.append(pendingText);
      pendingText = null;
    }
    elementNames.pop();
    if(this.hasAttributeKeys && this.attributeBases.containsKey(path)) {
      this.attributeIndex.removeAttributes(path);
    }
    xpath.rewind();
  }

  /**{@inheritDoc}*/
  @Override
  public void onEntity(String entityName, String value) {
    if(error != null) {
      return;
    }
    // entity values are appended as text
    textBuffer.append(value);
  }

  
  /**{@inheritDoc}*/
  @Override
  public void onComment(String data) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onError(int row, String data) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onDirective(String data, String[] values) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onPrefixEnd(String path) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onWhitespace(String data) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onSection(String name) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onDeclaration(String version, String encoding) {/*does nothing*/}

  /**{@inheritDoc}*/
  @Override
  public void onReference(String url) {/*does nothing*/}

  /**
   * Emits the attributes of the current element.
   */
  protected void emitItems() throws OAuthException {
    String attributenm = null;
    //flatten local attributes names could be nested like option:field
    for(int i = 0; i < parser.getAttributeCount(); i++) {
      attributenm = parser.getAttributeName(i);
      xpath.appendAttribute(attributenm);
      String p = xpath.toString();
      xpath.rewind();
      emitAttributes(p, i);
      emitValue(p, parser.getAttributeName(i), parser.getAttributeValue(i));
    }
  }

  /**
   * Emits the attribute at rowIdx for every value key of the form parentPath[@name=value] that
   * matches another attribute of the element.
   */
  protected void emitAttributes(String parentPath, int rowIdx) throws OAuthException {
    if(hasAttributeKeys && this.attributeBases.containsKey(parentPath)) {
      String cppidx, cpp;
      for(int i = 0; i < parser.getAttributeCount(); i++) {
        if(rowIdx == i) {//ignore current row
          continue;
        }
        cppidx = "[@" + parser.getAttributeName(i) + "=" + parser.getAttributeValue(i) + "]";
        cpp = parentPath + cppidx;
        if(valueMap.containsKey(cpp)) { //emit related attribute
          emitPath(cpp, parser.getAttributeName(rowIdx), parser.getAttributeValue(rowIdx), true);
        }
      }
    }
  }

  /**
   * Emits the current buffered text using the specified field name.
   */
  protected void emitText(String name) throws OAuthException {
    emitNode(name, false);
  }

  protected void emitNode(String name, boolean isSpecial) throws OAuthException {
    //name is the element localname or an escape not always the full path
    String p = xpath.toString();

    if(pageRequested == false && this.captureRoots.size() > 0
        && PathBuilder.containsPath(this.captureRoots, p)) {
      this.pageValue = textBuffer.toString();
    }

    if(hasValues && valueMap.containsKey(p)) { //filter results
      builder.addColumn(p, (String) valueMap.get(p), skipText ? null : textBuffer.toString());
    } else if(includeUnmatched && !isSpecial && builder.hasParent()) {
      if(hasRepeats && repeatPaths.contains(p)) {
        if(PathBuilder.isWildcardPath(p, false)) {
          p = PathBuilder.concatEscaped(p, name, false);
        }
      }
      //use p because the name could duplicate siblings 
      builder.addColumn(p, textBuffer.toString());
    }
  }

  /**
   * Adds the values to the data dictionary after matching them to the mapped paths.
   */
  protected void emitValue(String p, String name, String value) throws OAuthException {
    emitPath(p, name, value, false);
  }

  protected void emitPath(String p, String name, String value, boolean isSpecial)
      throws OAuthException {
    String fieldname = null;
    if(hasValues && valueMap.containsKey(p)) { //filter results
      builder.addColumn(p, (String) valueMap.get(p), value);
    } else if(includeUnmatched && !isSpecial && builder.hasParent()) {
      if(hasRepeats && p.contains(wildcard)) {
        if(p.startsWith(builder.getCurrentName() + "@")) {
          //flatten attributes that are not direct descendants
          fieldname = name;
        }
        //strip the single element path, keeping the descendant
        p = TextUtil.replace(p, wildcard, "");
      }
      builder.addColumn(p, fieldname, value);
    }
  }

  /**
   * Sends all of the currently parsed items.
   */
  protected void flushItems() throws OAuthException {
    boolean sent = false;
    while(builder.hasRows()) {
      ensurePage();
      ConfigSource h = context.getHeaders();
      h.reset(true); //reset from any previous commits
      h.setValues(builder.takeRow());
      h.setKeyIndexes(builder.getColumnIndexes());
      sent = true;
      if(handler == null) {
        context.commit();
      } else {
        this.handler.handleBatch(context);
      }
    }
    if(sent == false && finished && wrapsOuterValue) {
      //send underlying tag so data is emitted
      ConfigSource h = context.getHeaders();
      builder.addColumn("/@isoutervalue", "@isoutervalue", "true");
      builder.closeNode();
      h.reset(true); //reset from any previous commits
      h.setKeyIndexes(builder.getColumnIndexes());
      h.setValues(builder.takeRow());
      if(handler == null) {
        context.commit();
      } else {
        this.handler.handleBatch(context);
      }
    }
  }

  /**
   * Requests a page if it applies and one has not been requested.
   */
  protected void ensurePage() throws OAuthException {
    if(this.pageRequested == false) { //only get once
      if(TextUtil.isEmpty(this.pageValue) == false) {
        PageProvider h = (PageProvider) context.getProperty("PAGEPROVIDER");
        h.setNextPageKey(TextUtil.format(this.pageTemplate, this.pageValue));
        pageRequested = true;
      }
    }
  }
  
  private String resolveRepeatPath(String p) throws Exception {
    String resolved = null;
    if(resolvedPaths.containsKey(p)) {
      resolved = (String) resolvedPaths.get(p);
    } else {
      for(int i = 0; i < repeatPaths.size(); i++) {
        if(TextUtil.wildcardMatch(repeatPaths.get(i).toString(), p, false)) {
          if(repeatPaths.get(i).toString().endsWith(this.wildcard)) {//strict equality needed
            if(sameDepth(p, repeatPaths.get(i).toString())) {
              resolved = repeatPaths.get(i).toString();
              resolvedPaths.put(p, resolved);
              break;
            }
          } else {
            resolved = repeatPaths.get(i).toString();
            resolvedPaths.put(p, resolved);
            break;
          }
        }
      }
    }
    return resolved;
  }
  
  private boolean sameDepth(String p, String z) throws OAuthException {
    int pn = -1, zn = -1;
    for(int i = 0; i < p.length(); i++) {
      if(p.charAt(i) == '/') {
        pn++;
      }
    }
    for(int i = 0; i < z.length(); i++) {
      if(z.charAt(i) == '/') {
        zn++;
      }
    }
    return pn == zn;
  }

  /**
   * Add attribute values if they exist in the values array.
   * 
   * @param p The parent path including element name.
   */
  private void emitAttributeValues(String p) throws OAuthException {
    if(hasValues && hasAttributeKeys && this.attributeBases.containsKey(p)) {
      String[] m = this.attributeIndex.getAttributes(p);
      if(m == null) {
        return;
      }
      for(String z : m) {
        if(this.valueMap.containsKey(z)) {
          builder.addColumn(z, (String)this.valueMap.get(z), this.skipText?null:this.textBuffer.toString());
        }
      }
    }
  }
}
