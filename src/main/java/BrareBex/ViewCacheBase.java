package BrareBex;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * The views that a user defines for a connection (CREATE / ALTER / DROP LOCAL VIEW): their names and queries,
 * loaded on first use by the subclass from where it keeps them.
 */
abstract class ViewCacheBase {
  protected final ConverterHost host;
  /** The names of the views, or null until they are loaded. */
  protected String[] viewNames;
  /** The query of each view, in the order of viewNames. */
  protected String[] viewQueries;
  /** The queries by upper-case view name, made when the views are loaded. */
  protected Hashtable<String, String> parsedViews;

  protected ViewCacheBase(ConverterHost host) {
    this.host = host;
  }

  /** Whether the connection names a place for the views. */
  public abstract boolean isConfigured();

  /** Loads viewNames and viewQueries unless they are loaded. */
  protected abstract void loadViews() throws Exception;

  /**
   * Creates (op 0), alters (op 1) or drops (op 2) the view.
   *
   * @param q the view's query (null for a drop)
   */
  protected abstract boolean updateView(int op, String view, RequestDescriptor q) throws Exception;

  /** Indexes the views that were just loaded by name; a name given twice is an error. */
  protected void onViewsLoaded() throws Exception {
    Hashtable<String, String> byName = new Hashtable<String, String>();
    for (int i = 0; i < viewNames.length; i++) {
      String key = viewNames[i].toUpperCase();
      if (byName.containsKey(key)) {
        throw CryptoException.create(ErrorCategory.METADATA, "The local view is defined twice. View: {0}",
            new Object[] { viewNames[i] });
      }
      byName.put(key, viewQueries[i]);
    }
    parsedViews = byName;
  }

  private void ensureLoaded() {
    try {
      loadViews();
      if (parsedViews == null) {
        onViewsLoaded();
      }
    } catch (Exception e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /** The names of the views. */
  public List<String> listViews() {
    ensureLoaded();
    return Arrays.asList(viewNames.clone());
  }

  /** The query of the view (any case), or null when there is no such view. */
  public String getView(String viewName) {
    ensureLoaded();
    return viewName == null ? null : parsedViews.get(viewName.toUpperCase());
  }
}
