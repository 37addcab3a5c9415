/*
 * Filters JSON parse events down to the paths named in a lookup table, collecting matched values
 * as columns in pathBuilder. As tokens open, matching paths are pushed onto pathStack, and the
 * current key or index is appended to every stacked path. When the enclosing array or object
 * closes, the top path becomes a column, or is first recorded as parentKey. The first exception
 * from any callback is kept in error, after which each callback returns at once.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class KeyFilterParser extends JsonPathWriter {

  private boolean ignoreEmpty = false;
  private boolean matchCase = false;
  private boolean trimValues = false;
  private boolean useAliases = false;

  /**
   * Set when a registered path is pushed. The next matching close records parentKey instead of
   * adding a column, then clears this flag.
   */
  private boolean keyPending = false;
  /**
   * Lookup keys whose values have not yet been emitted; null once all are seen or once a new match
   * is pushed.
   */
  private Hashtable pendingKeys = null;
  private NestedTextStack pathStack = new NestedTextStack();
  private String currentName = null;
  private boolean enabled = true;
  private boolean filtering = false;
  private boolean hasSecondary = false;
  private boolean hasTertiary = false;

  private Hashtable aliasMap = null;

  /**
   * True only while super.onEndToken runs after replaceAll, so emitValue can tell apart values
   * produced by that close.
   */
  boolean inValue = false;

  public KeyFilterParser(DatabaseSession f) throws EvalException {
    super(f);
  }

  @Override
  public void registerPaths(ArrayList<String> r) throws EvalException {
    super.registerPaths(r);
    if (!enabled) {
      filtering = false;
      if (pendingKeys != null) {
        pendingKeys.clear();
        pendingKeys = null;
      }
    }
  }

  @Override
  public void setLookupTable(Hashtable rs) throws EvalException {
    super.setLookupTable(rs);
    if (hasLookup) {
      pendingKeys = new Hashtable(lookupTable.size());
      Enumeration e = lookupTable.keys();
      while (e.hasMoreElements()) {
        pendingKeys.put((String)e.nextElement(),"");
      }
      filtering = true;
    }
    else {
      filtering = false;
    }
  }

  @Override
  public void onText(String text) {
    if (error != null) return;
    super.onText(text);
    try {
      if (!pathStack.isEmpty()) {
        currentName = text;
      }
    } catch (Exception e) {
      error = e;
    }
  }

  @Override
  public void onStartToken(String t) {
    if (error != null) return;
    super.onStartToken(t);
    normalizeToken(t);
    String currentPath = stackBuilder.toString();
    // A registered path opening inside an array or object, outside an outer value, starts tracking
    // and turns filtering on.
    if (!outerValueFlag && pathList.size() > 0 &&
        (arrayOpen || objectOpen) && PathBuilder.containsPath(pathList, currentPath)) {
      pathStack.push(currentPath);
      filtering = true;
      keyPending = true;
    }
    else {
      // Unregistered tokens are skipped when pathBuilder has a parent, or when an array token is
      // exactly the current name with no open bracket before the last parser entry.
      if (pathBuilder.hasParent() && !ignoreEmpty) {
        return;
      }
      if (arrayOpen && stackBuilder.length() == pathBuilder.getCurrentName().length() &&
          !isOpenBracketBefore(parser, parser.count() - 1)) {
        return;
      }
    }
    // trimWhitespace is true only when trimValues is on and the stacked path equals pathBuilder's
    // current name; it lets a match replace the stack top.
    boolean trimWhitespace = trimValues && stackBuilder.equalsBuffer(
        pathBuilder.getCurrentName());
    try {
      if (arrayOpen || objectOpen) {
        String q = stackBuilder.toString();
        if (useAliases) {
          matchAlias(q, trimWhitespace);
          if (hasSecondary) {
            matchAlias(keyPath.toString(), false);
            if (hasTertiary) {
              keyPath.appendSegment(parser.getStringAt(parser.count() - 1));
              matchAlias(keyPath.toString(), false);
              keyPath.rewind();
            }
          }
          updateStack();
        }
        if (filtering) {
          matchPath(q, trimWhitespace);
          updateStack();
        }
      }
    } catch (Exception e) {
      error = e;
    }
  }

  @Override
  public void onEndToken(String t) {
    if (error != null) return;
    String pt = normalizeToken(t);
    try {
      if (!pathStack.isEmpty()) {
        // Closing an array or object settles the top path. With keyPending and a registered path
        // it becomes parentKey; otherwise a column is added, named from aliasMap when aliased or
        // from lookupTable, holding the collected string. Only this array branch resets
        // pendingArray.
        if (pt.equals("]")) {
          pathStack.closeAll();
          if (pathStack.topFlag()) {
            if (keyPending && PathBuilder.containsPath(pathList, pathStack.topText())) {
              parentKey = pathStack.topString();
              keyPending = false;
            }
            else if (useAliases && aliasMap.containsKey(pathStack.topText())) {
              pathBuilder.addColumn(pathStack.topText(), (String) aliasMap.get(
                  pathStack.topText()),
                  pathStack.topString());
            }
            else {
              pathBuilder.addColumn(pathStack.topText(), (String) lookupTable.
                             get(pathStack.topText()),
                             pathStack.topString());
            }
            pathStack.pop();
            pendingArray = false;
          }
        }
        else if (pt.equals("}")) {
          pathStack.endAll();
          if (pathStack.topFlag()) {
            if (keyPending && PathBuilder.containsPath(pathList, pathStack.topText())) {
              parentKey = pathStack.topString();
              keyPending = false;
            }
            else if (useAliases && aliasMap.containsKey(pathStack.topText())) {
              pathBuilder.addColumn(pathStack.topText(), (String) aliasMap.get(
                  pathStack.topText()),
                  pathStack.topString());
            }
            else {
              pathBuilder.addColumn(pathStack.topText(), (String) lookupTable.
                             get(pathStack.topText()),
                             pathStack.topString());
            }
            pathStack.pop();
          }
        }
        else if ((StringUtils.isEmptyString(pt) ||
                  parser.getDepth() != 0
                  && parser.getDepth() != 1) &&
                 ! (pathStack.topFlag())) {
          pathStack.replaceAll(pt, currentName);
          inValue = true;
        }
      }
      super.onEndToken(t);
    } catch (Exception e) {
      error = e;
    } finally {
      currentName = null;
      inValue = false;
    }
  }

  @Override
  protected void emitValue(String v) throws EvalException {
    // An empty value emitted during such a close is not passed on as is. With filtering and an
    // array index, keyPath and currentPath each get the last parser segment appended, and any
    // resulting lookup key becomes a column holding currentValue. Rewind restores both builders.
    if (inValue && StringUtils.isEmptyString(v)) {
      if (filtering && hasArrayIndex) {
        int levIdx = parser.count() - 1;
        keyPath.appendSegment(parser.getStringAt(levIdx));
        String tempPath = keyPath.toString();
        keyPath.rewind();
        if (lookupTable.containsKey(tempPath)) {
          pathBuilder.addColumn(tempPath, (String) lookupTable.get(tempPath),
                         currentValue);
        }
        levIdx = parser.count() - 1;
        currentPath.appendSegment(parser.getStringAt(levIdx));
        tempPath = currentPath.toString();
        currentPath.rewind();
        if (lookupTable.containsKey(tempPath)) {
          pathBuilder.addColumn(tempPath, (String) lookupTable.get(tempPath),
                         currentValue);
        }
      }
      else if (aliasMap != null && !aliasMap.containsKey(keyPath.toString())) {
        super.emitValue(v);
      }
      return;
    }
    // Each emitted path is struck from pendingKeys. For example, with keys a and b, after both are
    // emitted the set empties and filtering turns off.
    if (filtering && !matchCase) {
      if (filtering && pendingKeys != null && pendingKeys.size() > 0) {
        String q = stackBuilder.toString();
        if (pendingKeys.containsKey(q)) {
          pendingKeys.remove(q);
        }
        if (dualPath) {
          q = keyPath.toString();
          if (pendingKeys.containsKey(q)) {
            pendingKeys.remove(q);
          }
          q = currentPath.toString();
          if (pendingKeys.containsKey(q)) {
            pendingKeys.remove(q);
          }
        }
        if (pendingKeys.size() == 0) {
          pendingKeys = null;
          filtering = false;
        }
      }
    }
    super.emitValue(v);
  }

  /**
   * A lookup key is pushed unless the stack top already starts with it; under trimWhitespace it
   * may replace a top equal to the current path. Any push sets pendingKeys to null, so emitValue
   * stops striking keys while filtering stays on.
   */
  private void matchPath(String q, boolean trimWhitespace) throws EvalException {
    if (lookupTable.containsKey(q)) {
      boolean noMatch = pathStack.isEmpty() || ! (pathStack.topText().startsWith(q));
      if (noMatch || trimWhitespace) {
        if (trimWhitespace && !pathStack.isEmpty() &&
            stackBuilder.equalsBuffer(pathStack.topText())) {
          pathStack.pop();
        }
        pathStack.push(q);
        pendingKeys = null;
      }
    }
    else if (trimWhitespace || pathStack.isEmpty()) {
      if (objectOpen || isOpenBracketBefore(parser, parser.count() - 1)){
        if (lookupTable.containsKey(q + "/" + wildcard)) {
          q = q + "/" + wildcard;
          if (trimWhitespace && !pathStack.isEmpty() &&
              PathBuilder.pathEquals(q, pathStack.topText())) {
            pathStack.pop();
          }
          pathStack.push(q);
          pendingKeys = null;
        }
      }
    }
    if (dualPath) {
      q = keyPath.toString();
      if (lookupTable.containsKey(q)) {
        if (pathStack.isEmpty() || !PathBuilder.pathEquals(pathStack.topText(), q)) {
          pathStack.push(q);
          pendingKeys = null;
        }
      }
      q = currentPath.toString();
      if (lookupTable.containsKey(q)) {
        if (pathStack.isEmpty() || !PathBuilder.pathEquals(pathStack.topText(), q)) {
          pathStack.push(q);
          pendingKeys = null;
        }
      }
    }
  }

  /**
   * Appends the token two entries back in the parser to every stacked path, as an index inside
   * arrays or escaped as a key inside objects.
   */
  private void updateStack() throws EvalException {
    if (!pathStack.isEmpty()) {
      if (arrayOpen) {
        String indexStr = tokenAt(parser.count() - 2, null);
        pathStack.appendToAll(indexStr);
      }
      else if (objectOpen) {
        String keyStr = tokenAt(parser.count() - 2, null);
        pathStack.appendAllEscaped(keyStr);
      }
    }
  }

  private void matchAlias(String q, boolean trimWhitespace) throws EvalException {
    if (aliasMap.containsKey(q)) {
      if (pathStack.isEmpty() ||
          !PathBuilder.pathEquals(pathStack.topText(), q)) {
        if (trimWhitespace && !pathStack.isEmpty() &&
            stackBuilder.equalsBuffer(pathStack.topText())) {
          pathStack.pop();
        }
        pathStack.push(q);
      }
    }
  }

}
