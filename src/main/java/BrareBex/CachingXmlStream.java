/*
 * Buffers parsed XML into a tree of MessageTree blocks instead of emitting it while parsing, then
 * turns each buffered block into builder columns. The element callbacks grow the tree: a new child
 * node when an element sits at the builder's current depth, a pushed and popped entry for anything
 * below it. Top-level blocks are written once the root holds cacheThreshold of them, and any rest
 * is written in finish. Nested entries are handled as single, nested or repeated according to the
 * block's count table. A failure in a callback is stored in error, and later callbacks then do
 * nothing.
 */
package BrareBex;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class CachingXmlStream
  extends XmlStream
{
  /**
   * 0 turns off indexed columns for repeated entries. A negative value indexes every occurrence,
   * and a positive value caps how many occurrences get indexed.
   */
  protected int maxOccurrences = 0;
  /**
   * processNamedNode indexes repeats only while their depth is below this. Blocks start at depth 0
   * and each indexed level adds one, so the default of 1 indexes only repeats directly inside a
   * block.
   */
  private int maxDepth = 1;
  /**
   * When set, a node counted as nested or repeated is walked into child columns named
   * parent/child. When clear, it is written as one text column.
   */
  protected boolean expandNested = true;
  /**
   * Number of top-level blocks the root must hold before an unforced flushCache writes them.
   */
  protected int cacheThreshold = 100;
  protected boolean trackPaths = false;
  /**
   * Shared with the rest of the stream machinery. Nothing in this class reads it.
   */
  protected ScopeStack ioState = new ScopeStack();
  private boolean appendLines = true;
  /**
   * The node where parsing currently adds data. It moves down through addChild when a block starts
   * and back up through getParent when it ends, so it is the root only between blocks.
   */
  protected MessageTree pageCache = new MessageTree(true);
  private Hashtable<String, String> emptyKeys = new Hashtable();
  /**
   * If set while skipText is also set, an element's pop receives null instead of the collected
   * text.
   */
  private boolean forceNull = false;
  /**
   * Maps paths built from local names to the same paths built from qualified names. It is filled
   * only while trackPaths is set.
   */
  private Hashtable<String, String> pathMap = new Hashtable();
  /**
   * Reset to 0 on every flush and raised by one for each written block that leaves the builder
   * complete.
   */
  protected int blockCount = 0;
  
  public CachingXmlStream(DatabaseSession paramDatabaseSession)
    throws OAuthException
  {
    // The builder is switched on right away, so elements are cached from the first one onward.
    super(paramDatabaseSession);
    this.builder.setActive(true);
  }
  
  public void finish()
    throws OAuthException
  {
    // With hasRootOnly, onStartElement wrapped the document in a "/" node. Climbing back out here
    // lets the forced flush see every block from the root.
    if ((this.hasRootOnly) && (this.builder.isActive()) && (this.pageCache.getParent() != null)) {
      this.pageCache = this.pageCache.getParent();
    }
    // The forced flush writes all cached blocks whatever the threshold. It runs before
    // super.finish so those rows reach the builder before the base stream ends.
    flushCache(true);
    this.pageCache.clearAll();
    super.finish();
  }
  
  public void setValues(Hashtable paramHashtable)
    throws OAuthException
  {
    // Always throws, because this stream builds its output from the cache and has no element map.
    throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE, "ElementMap is not available here.  Please use XmlStream, XmlStreamIndexed or XmlStreamAggregates"));
  }
  
  public void onStartElement(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    if (this.error != null) {
      return;
    }
    // At the document start with an inactive builder, one "/" node is added so the whole document
    // can be cached as a single block.
    if ((this.hasRootOnly) && (!this.builder.isActive()) && (this.xpath.length() == 0)) {
      this.pageCache = this.pageCache.addChild("/", "");
    }
    String str1 = null;
    String str2 = null;
    // Captures the parent path before super.onStartElement extends xpath. Afterwards the child's
    // key is that path plus localName, and its value is the mapped parent plus the qualified name.
    // For example, with "/a" mapped to "/ns:a" and element ns:b with localName b, pathMap["/a/b"]
    // becomes "/ns:a/ns:b".
    if (this.trackPaths)
    {
      str1 = this.xpath.toString();
      str2 = this.pathMap.containsKey(str1) ? (String)this.pathMap.get(str1) : str1;
    }
    super.onStartElement(paramString1, paramString2, paramString3, paramBoolean);
    if (this.trackPaths) {
      this.pathMap.put(str1 + "/" + this.localName, str2 + "/" + paramString2);
    }
    if (!this.builder.isActive()) {
      return;
    }
    try
    {
      // An element at exactly the builder's current depth starts a new block node. A deeper
      // element becomes an entry, unless it is empty and there is no pending text.
      if (this.xpath.length() == this.builder.getCurrentName().length()) {
        this.pageCache = this.pageCache.addChild(this.xpath.toString(), this.localName);
      } else if ((!paramBoolean) || (!StringUtils.isEmpty(this.pendingText))) {
        this.pageCache.push(this.xpath.toString(), this.localName);
      }
      if (this.emitOnStart)
      {
        // Attributes are copied into the current node only when emitOnStart is set, so that
        // writeAttributes can later output them.
        int i = this.parser.getAttributeCount();
        for (int j = 0; j < i; j++) {
          this.pageCache.update(this.parser.getAttributeName(j), this.parser.getAttributeValue(j));
        }
      }
    }
    catch (Exception localException)
    {
      // The callback cannot throw the checked exception, so it is kept here. The guard at the top
      // then skips every later event.
      this.error = localException;
    }
  }
  
  public void onEndElement(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
  {
    if (this.error != null) {
      return;
    }
    try
    {
      if (this.builder.isActive())
      {
        // Block-level text gets its own entry, named with the part after the first colon. For
        // example "ns:item" gives "item". A name that starts with a colon is kept whole, because
        // indexOf must be above 0.
        if ((this.textBuffer.length() > 0) && (this.xpath.length() == this.builder.getCurrentName().length())) {
          this.pageCache.push(this.xpath.toString(), paramString2.indexOf(':') > 0 ? paramString2.substring(paramString2.indexOf(':') + 1) : paramString2);
        }
        if ((!paramBoolean) || (!StringUtils.isEmpty(this.pendingText))) {
          // Closes the entry opened in onStartElement under the same empty-element condition, so
          // pushes and pops stay paired.
          this.pageCache.pop(this.xpath.toString(), (this.forceNull) && (this.skipText) ? null : this.textBuffer.toString());
        }
        // Leaving a block element returns to its parent node. This compares xpath before
        // super.onEndElement shortens it, so the calls must stay in this order.
        if (this.xpath.length() == this.builder.getCurrentName().length()) {
          this.pageCache = this.pageCache.getParent();
        }
      }
      super.onEndElement(paramString1, paramString2, paramString3, paramBoolean);
    }
    catch (Exception localException)
    {
      this.error = localException;
    }
  }
  
  /**
   * Called by the base stream. It never forces a write, so blocks go out only when the threshold
   * is met.
   */
  protected void flushItems()
    throws OAuthException
  {
    flushCache(false);
  }
  
  /**
   * An unforced flush requires pageCache to be at the root, so a block still being parsed is never
   * written half-built. For example, with the default threshold the 100th finished block triggers
   * the write of all 100, and then the root is reset.
   */
  protected void flushCache(boolean paramBoolean)
    throws OAuthException
  {
    // write out when forced, or once enough top-level blocks are buffered
    if ((paramBoolean) || ((this.pageCache.getParent() == null) && (this.pageCache.hasChildren()) && (this.pageCache.getChildren().size() >= this.cacheThreshold)))
    {
      this.blockCount = 0;
      if (this.pageCache.hasChildren())
      {
        Vector localVector = this.pageCache.getChildren();
        for (int i = 0; i < localVector.size(); i++) {
          writeBlock((MessageTree)localVector.get(i));
        }
      }
      this.pageCache.reset();
    }
  }
  
  /**
   * Writes one cached block and its child blocks between pushNode and popNode. Entries are
   * processed first, repeated texts are collected per name, and each collected name is then
   * written once as a single column. Child blocks follow, nested inside this node.
   */
  protected void writeBlock(MessageTree paramMessageTree)
    throws OAuthException
  {
    this.builder.pushNode(paramMessageTree.getName());
    Hashtable localHashtable1 = paramMessageTree.getCounts();
    Hashtable localHashtable2 = new Hashtable();
    Hashtable<String, StringBuilder> localHashtable = new Hashtable();
    // Attributes of the block itself come from its first entry.
    writeAttributes(paramMessageTree.getName(), paramMessageTree.getFirst());
    for (int i = 0; i < paramMessageTree.size(); i++) {
      processNode(paramMessageTree.getEntry(i), localHashtable1, localHashtable2, localHashtable, 0);
    }
    if (localHashtable.size() > 0)
    {
      Enumeration localEnumeration = localHashtable.keys();
      while (localEnumeration.hasMoreElements())
      {
        String str = (String)localEnumeration.nextElement();
        sameDepth(str, ((StringBuilder)localHashtable.get(str)).toString());
      }
    }
    if (paramMessageTree.hasChildren())
    {
      Vector localVector = paramMessageTree.getChildren();
      for (int j = 0; j < localVector.size(); j++) {
        writeBlock((MessageTree)localVector.get(j));
      }
    }
    if (this.builder.isComplete()) {
      this.blockCount += 1;
    }
    this.builder.popNode();
    // Lets the base stream flush after every block, child blocks included.
    super.flushItems();
  }
  
  private void processNode(TreeNode paramTreeNode, Hashtable<String, Integer> paramHashtable1, Hashtable<String, Integer> paramHashtable2, Hashtable<String, StringBuilder> paramHashtable, int paramInt)
    throws OAuthException
  {
    processNamedNode(paramTreeNode.getName(), paramTreeNode, paramHashtable1, paramHashtable2, paramHashtable, paramInt);
  }
  
  /**
   * A name missing from the count table gives -1, and such a node writes nothing. For a count-0
   * node at the builder's current depth, addColumn receives both the value and the text.
   */
  protected void processNamedNode(String paramString, TreeNode paramTreeNode, Hashtable<String, Integer> paramHashtable1, Hashtable<String, Integer> paramHashtable2, Hashtable<String, StringBuilder> paramHashtable, int paramInt)
    throws OAuthException
  {
    // counts of 0, 1 and 2 select single, nested and repeated handling
    int i = paramHashtable1.containsKey(paramTreeNode.getName()) ? ((Integer)paramHashtable1.get(paramTreeNode.getName())).intValue() : -1;
    if (i == 0)
    {
      if ((this.builder.isActive()) && (this.builder.getCurrentName().length() == paramString.length())) {
        writeAttribute(paramString, paramTreeNode.getValue(), paramTreeNode.getText());
      } else {
        sameDepth(paramString, paramTreeNode.getText());
      }
      writeAttributes(paramString, paramTreeNode);
    }
    else if (i == 1)
    {
      if (this.expandNested)
      {
        writeAttributes(paramString, paramTreeNode);
        if (paramTreeNode.hasChildren())
        {
          Iterator localIterator = paramTreeNode.getChildren().iterator();
          while (localIterator.hasNext())
          {
            TreeNode localTreeNode = (TreeNode)localIterator.next();
            processNamedNode(paramString + "/" + localTreeNode.getValue(), localTreeNode, paramHashtable1, paramHashtable2, paramHashtable, paramInt);
          }
        }
      }
      else
      {
        this.emptyKeys.put(paramString, "");
        sameDepth(paramString, paramTreeNode.getText());
      }
    }
    else if (i == 2)
    {
      this.emptyKeys.put(paramString, "");
      if (!paramHashtable.containsKey(paramString)) {
        paramHashtable.put(paramString, new StringBuilder());
      }
      StringBuilder localStringBuilder = (StringBuilder)paramHashtable.get(paramString);
      // Repeated texts are joined with CRLF. For example, three items "a", "b" and "c" give one
      // column "a\r\nb\r\nc".
      if ((this.appendLines) && (localStringBuilder.length() > 0)) {
        localStringBuilder.append("\r\n");
      }
      localStringBuilder.append(paramTreeNode.getText());
      if ((isRepeatLimited()) && (paramInt < this.maxDepth))
      {
        // The first occurrence of a name gets index 0 and later ones count up. For example, with
        // maxOccurrences 2, the columns item[0] and item[1] are written and a third item is only
        // joined into the text.
        int j = 0;
        if (!paramHashtable2.containsKey(paramString))
        {
          paramHashtable2.put(paramString, j);
        }
        else
        {
          j = ((Integer)paramHashtable2.get(paramString)).intValue();
          j++;
          paramHashtable2.put(paramString, j);
        }
        if ((this.maxOccurrences < 0) || (j < this.maxOccurrences))
        {
          String str = paramString + "[" + j + "]";
          if (!paramTreeNode.hasChildren())
          {
            // A leaf repeat writes only its first stored value, not the joined text.
            sameDepth(str, (String)paramTreeNode.getValues().get(0));
            writeAttributes(str, paramTreeNode);
          }
          else if (!this.expandNested)
          {
            this.emptyKeys.put(str, "");
            sameDepth(str, paramTreeNode.getText());
          }
          else
          {
            writeAttributes(str, paramTreeNode);
            Iterator localIterator = paramTreeNode.getChildren().iterator();
            while (localIterator.hasNext())
            {
              TreeNode localTreeNode = (TreeNode)localIterator.next();
              processNamedNode(str + "/" + localTreeNode.getValue(), localTreeNode, paramHashtable1, paramHashtable2, paramHashtable, paramInt + 1);
            }
          }
        }
      }
    }
  }
  
  /**
   * These three hooks are left empty, so nothing is written while parsing, and all output goes
   * through writeBlock at flush time.
   */
  protected void emitItems()
    throws OAuthException
  {}
  
  protected void emitText(String paramString)
    throws OAuthException
  {}
  
  protected void emitPath(String paramString1, String paramString2, String paramString3, boolean paramBoolean)
    throws OAuthException
  {}
  
  protected void sameDepth(String paramString1, String paramString2)
    throws OAuthException
  {
    this.builder.addColumn(paramString1, paramString2);
  }
  
  protected void writeAttribute(String paramString1, String paramString2, String paramString3)
    throws OAuthException
  {
    this.builder.addColumn(paramString1, paramString2, paramString3);
  }
  
  /**
   * Writes one column per attribute, named path@attribute. For example, attribute id on item gives
   * "item@id". Nothing is written unless emitOnStart is set and the node has attributes.
   */
  protected void writeAttributes(String paramString, TreeNode paramTreeNode)
    throws OAuthException
  {
    if ((!this.emitOnStart) || (!paramTreeNode.hasAttributes())) {
      return;
    }
    int i = paramTreeNode.getAttrNames().size();
    for (int j = 0; j < i; j++) {
      sameDepth(paramString + "@" + (String)paramTreeNode.getAttrNames().get(j), (String)paramTreeNode.getAttrValues().get(j));
    }
  }
  
  private boolean isRepeatLimited()
  {
    // Only 0 switches indexing off, so negative values also count as limited and pass the check.
    return this.maxOccurrences != 0;
  }
}
