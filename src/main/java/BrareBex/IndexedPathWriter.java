/*
 * Extends XmlStream so that value-map keys carrying bracketed indexes, such as a/b[2] or
 * a/b[0]/c@id, can match element and attribute paths while a document is parsed. setValues scans
 * the keys once, setting flags and a remap from index-free paths to indexed keys. onStartElement
 * and onEndElement grow and rewind a PathBuilder, inserting [n] when the parent repeats.
 * emitItems, emitNode and emitValue look those paths up, add matching columns and otherwise fall
 * back to XmlStream. Exceptions are stored in error, and later element events are then ignored.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class IndexedPathWriter extends XmlStream {
  protected boolean hasIndexedFields;
  /**
   * Set for any indexed key whose first [0] is not its last three characters, including indexed
   * keys with no [0] at all; it enables indexRemap lookups.
   */
  protected boolean hasZeroIndexFields;
  /**
   * Set when any key's element path ends in ']'; it enables the extra path[n] lookups in emitNode
   * and emitValue.
   */
  protected boolean hasBracketFields;
  protected PathBuilder pathBuilder;
  protected StringBuilder pathBuffer;
  protected Hashtable<String, String> indexRemap;
  protected String currentPath2;
  /**
   * emitItems does nothing while this is false, so attributes are emitted only after
   * onStartElement has built the element's path.
   */
  private boolean rowWritten;
  private ArrayList<String> pendingNames;
  private ArrayList<String> pendingValues;

  public IndexedPathWriter(final DatabaseSession connection) throws OAuthException {
    super(connection);
    this.hasIndexedFields = false;
    this.hasZeroIndexFields = false;
    this.hasBracketFields = false;
    this.indexRemap = new Hashtable<String, String>();
    this.currentPath2 = "";
    this.rowWritten = false;
    this.pendingNames = new ArrayList<String>();
    this.pendingValues = new ArrayList<String>();
    this.pathBuilder = new PathBuilder(this.hashState);
    this.pathBuffer = this.pathBuilder.getBuffer();
  }

  @Override
  public void setValues(final Hashtable hashtable) throws OAuthException {
    super.setValues(hashtable, false);
    if (this.hasValues) {
      final Enumeration keys = this.valueMap.keys();
      while (keys.hasMoreElements()) {
        final String s = (String)keys.nextElement();
        String substring = "";
        // '@' separates the element path from the attribute name
        final int index = s.indexOf(64);
        String substring2;
        if (index > 0) {
          substring = s.substring(index);
          substring2 = s.substring(0, index);
        }
        else {
          substring2 = s;
        }
        if (!this.hasBracketFields && substring2.endsWith("]")) {
          this.hasBracketFields = true;
        }
        // A key with no '[', or one only at position 0, is not treated as indexed.
        if (substring2.indexOf(91) <= 0) {
          continue;
        }
        this.hasIndexedFields = true;
        if (substring2.indexOf("[0]") >= substring2.length() - 3) {
          continue;
        }
        this.hasZeroIndexFields = true;
        // For a/b[0]/c@id, b is a/b/c and substring2 stays a/b[0]/c, so a/b/c@id maps to
        // a/b[0]/c@id.
        final String b = TextUtil.replace(substring2, "[0]", "");
        if (substring2.endsWith("[0]")) {
          substring2 = substring2.substring(0, substring2.length() - 3);
        }
        this.indexRemap.put(b + substring, substring2 + substring);
      }
    }
  }

  @Override
  public void onStartElement(final String s, final String localName, final String s2, final boolean b) {
    if (this.error != null) {
      return;
    }
    this.rowWritten = false;
    // Captured before delegating to XmlStream, so it holds xpath as it stood when this element
    // opened.
    this.currentPath2 = this.xpath.toString();
    super.onStartElement(s, localName, s2, b);
    if (!this.builder.isEnabled()) {
      return;
    }
    try {
      if (this.pathBuilder.length() > this.builder.getCurrentName().length()) {
        // [n]/ is inserted only when the parent's repeat count is positive, its path is longer
        // than the row name, and it has pending text or an already emitted path. For example, a
        // count of 2 appends [2]/child.
        if (!(this.elementNames.getCount(this.elementNames.size() - 2) > 0) || this.currentPath2.length() <= this.builder.getCurrentName().length() || (this.pendingText == null && !this.emittedPaths.containsKey(this.currentPath2))) {
          this.pathBuilder.appendSegment(this.localName);
        }
        else {
          this.pathBuilder.appendRaw("[" + this.elementNames.getCount(this.elementNames.size() - 2) + "]/" + this.localName);
        }
      }
      else {
        this.pathBuilder.reset();
        this.pathBuilder.appendRaw(this.xpath.toString());
      }
      // Must be set before emitItems, which returns at once otherwise.
      this.rowWritten = true;
      this.emitItems();
    }
    catch (Exception r) {
      this.error = r;
    }
  }

  @Override
  public void onEndElement(final String s, final String s2, final String s3, final boolean b) {
    if (this.error != null) {
      return;
    }
    try {
      super.onEndElement(s, s2, s3, b);
      // Undoes the path segment appended when the element opened.
      this.pathBuilder.rewind();
    }
    catch (Exception r) {
      this.error = r;
    }
  }

  @Override
  protected void emitItems() throws OAuthException {
    if (!this.builder.isEnabled()) {
      super.emitItems();
      return;
    }
    if (!this.rowWritten) {
      return;
    }
    for (int a = this.parser.getAttributeCount(), i = 0; i < a; ++i) {
      String a2;
      // Uses the same repeat test as onStartElement, applied to the current element. When [count]
      // is inserted before the attribute, two rewinds remove both pieces.
      if (this.elementNames.getTopCount() <= 0 || this.xpath.length() <= this.builder.getCurrentName().length() || !this.emittedPaths.containsKey(this.xpath.toString())) {
        this.pathBuilder.appendAttribute(this.parser.getAttributeName(i));
        a2 = this.pathBuilder.toString();
        this.pathBuilder.rewind();
      }
      else {
        this.pathBuilder.appendIndex(this.elementNames.getTopCount());
        this.pathBuilder.appendAttribute(this.parser.getAttributeName(i));
        a2 = this.pathBuilder.toString();
        this.pathBuilder.rewind();
        this.pathBuilder.rewind();
      }
      super.emitAttributes(a2, i);
      this.emitValue(a2, this.parser.getAttributeName(i), this.parser.getAttributeValue(i));
    }
  }

  @Override
  protected void emitText(final String s) throws OAuthException {
    this.emitNode(s, false);
  }

  @Override
  protected void emitNode(final String s, final boolean b) throws OAuthException {
    final String s2 = this.pathBuilder.toString();
    // A path is looked up in its configured [0] form; for example, a/b/c becomes a/b[0]/c when
    // that key exists.
    final String s3 = (this.hasZeroIndexFields && this.indexRemap.containsKey(s2)) ? this.indexRemap.get(s2) : s2;
    if (this.hasBracketFields) {
      // With a top count of 3, path a/b is also tried as a/b[3]; a hit adds a column even when b
      // is true.
      final String string = s3 + "[" + this.elementNames.getTopCount() + "]";
      if (this.valueMap.containsKey(string)) {
        this.builder.addColumn(string, (String)this.valueMap.get(string), this.skipText ? null : this.textBuffer.toString());
      }
    }
    if (b) {
      return;
    }
    // A direct key hit adds a column. XmlStream is told the node was handled only when the key
    // contains an index; otherwise nothing more is emitted.
    if (this.hasIndexedFields && this.valueMap.containsKey(s3)) {
      this.builder.addColumn(s3, (String)this.valueMap.get(s3), this.skipText ? null : this.textBuffer.toString());
      if (s3.indexOf(91) > 0) {
        super.emitNode(s, true);
      }
      return;
    }
    // Unmatched text becomes a column under its own path unless a wildcard repeat or a value key
    // applies, in which case XmlStream emits the node normally.
    if (this.includeUnmatched && this.builder.isEnabled()) {
      if (this.hasRepeats && this.xpath.hasWildcardSegment()) {
        super.emitNode(s, false);
        return;
      }
      if (this.hasValues && this.valueMap.containsKey(s3)) {
        super.emitNode(s, false);
        return;
      }
      this.builder.addColumn(s3, this.skipText ? null : this.textBuffer.toString());
    }
    super.emitNode(s, true);
  }

  @Override
  protected void emitValue(final String s, final String s2, final String s3) throws OAuthException {
    final String s4 = (this.hasZeroIndexFields && this.indexRemap.containsKey(s)) ? this.indexRemap.get(s) : s;
    if (this.hasBracketFields) {
      // Puts the repeat count before the attribute; for example, a/b@id with count 2 gives
      // a/b[2]@id.
      final String string = s4.substring(0, s4.lastIndexOf(64)) + "[" + this.elementNames.getTopCount() + "]@" + s2;
      if (this.valueMap.containsKey(string)) {
        this.builder.addColumn(string, (String)this.valueMap.get(string), s3);
      }
    }
    if (this.hasIndexedFields && this.valueMap.containsKey(s4)) {
      this.builder.addColumn(s4, (String)this.valueMap.get(s4), s3);
      if (s4.indexOf("[") > 0) {
        this.xpath.appendAttribute(s2);
        final String string2 = this.xpath.toString();
        this.xpath.rewind();
        super.emitPath(string2, s2, s3, true);
      }
      return;
    }
    // An unmatched attribute becomes a column directly when unmatched values are included;
    // otherwise, if a value map exists, it goes through emitPath.
    if (this.includeUnmatched && this.builder.isEnabled()) {
      this.builder.addColumn(s4, s3);
    }
    else if (this.hasValues) {
      this.xpath.appendAttribute(s2);
      final String string3 = this.xpath.toString();
      this.xpath.rewind();
      super.emitPath(string3, s2, s3, true);
    }
  }
}
