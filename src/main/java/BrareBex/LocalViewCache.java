/*
 * Keeps local view definitions as parallel name and query arrays read from a view file, and writes
 * create, alter and drop changes back to that file. getInstance shares one instance per host
 * cache, and loadViews fills the arrays lazily. updateView checks the change against the arrays,
 * rewrites the whole file, then clears the arrays so the next load rereads it.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Accesses the local JSON views metadata.
 */
class LocalViewCache extends ViewCacheBase implements cdata.jdbc.adp.IUserDefinedViewsStore {
  private String source;
  private boolean hasSource;

  /**
   * Returns a cached instance of this view cache for the specified connection.
   * 
   * @param c
   *          The connection used for the view.
   * @param source
   *          The source of the views.
   */
  public static LocalViewCache getInstance(ConverterHost c, String source) {
    // The instance is stored under a fixed key, so once it is cached, later calls return it
    // whatever source they pass.
    ObjectCache cache = c.getCache();
    LocalViewCache uv = (LocalViewCache) cache.get("JSONViewsInstance");
    if (uv != null) {
      return uv;
    }

    uv = new LocalViewCache(c, source);

    cache.put("JSONViewsInstance", uv);
    return uv;
  }

  /**
   * Creates an instance of a local views cache.
   * 
   * @param c
   *          The connection used for the view.
   * @param source
   *          The source of the views.
   */
  public LocalViewCache(ConverterHost c, String source) {
    super(c);
    this.source = source;
    if (TextUtil.isNotEmpty(source)) {
      hasSource = true;
    } else {
      hasSource = false;
    }
  }

  /**{@inheritDoc}*/
  @Override
  public boolean isConfigured() {
    return hasSource;
  }

  /**{@inheritDoc}*/
  @Override
  protected void loadViews() throws Exception {
    // A null viewNames means nothing is loaded yet; clearCache resets it to force a reread. An
    // empty source gives empty arrays without calling onViewsLoaded.
    if (viewNames == null) { //dont reload once loaded
      if (TextUtil.isNotEmpty(source)) {
        ViewFileReader reader = new ViewFileReader(source, this.host.getStorageSettings());
        try {
          reader.open();
        } catch (Exception e) {
          throw ErrorFactory.wrapWithInfo(e, new ErrorInfo(ErrorCategory.METADATA, 0, TextUtil
              .getMessage(e)));
        }

        List<String> views = new ArrayList<String>();
        List<String> queries = new ArrayList<String>();

        // Names and definitions are added in the same order, so index i of viewNames matches index
        // i of viewQueries.
        while (reader.next()) {
          views.add(reader.getName());
          queries.add(reader.getDefinition());
        }
        viewNames = views.toArray(new String[0]);
        viewQueries = queries.toArray(new String[0]);
        this.onViewsLoaded();
      } else {
        viewNames = new String[0];
        viewQueries = new String[0];
      }
    }
  }

  /**{@inheritDoc}*/
  @Override
  protected boolean updateView(int op, String view, RequestDescriptor q) throws Exception {
    loadViews();

    int idx = indexOfView(view);
    // Op 0 creates and needs the view to be absent; ops 1 and 2 alter and drop and need it to
    // exist. The name lookup ignores case.
    if (op == 0) {
      if (idx != -1) {
        throw CryptoException.create(ErrorCategory.CORE,
            "CREATE LOCAL VIEW failed. The local view already exists. View: {0}",
            new Object[] { view });
      }

    } else if (op == 1) {
      if (idx == -1) {
        throw CryptoException.create(ErrorCategory.CORE,
            "ALTER LOCAL VIEW failed. The local view does not exist. View: {0}", new Object[] {
                view });
      }
    } else if (op == 2) {
      if (idx == -1) {
        throw CryptoException.create(ErrorCategory.CORE,
            "DROP LOCAL VIEW failed. The local view does not exist. View: {0}",
            new Object[] { view });
      }
    }

    ViewFileWriter writer = null;
    try {
      // With no request descriptor the stored query text stays null.
      String queryTable = null;
      if (q != null) {
        SqlDatabase builder = SqlDatabase.createDefault();
        queryTable = builder.buildSql(
            q);
      }

      writer = new ViewFileWriter(source, this.host.getStorageSettings());
      writer.open();

      // Every other view is copied unchanged. At idx the new query is written for alter and
      // nothing is written for drop, and a created view is appended after the loop.
      for (int i = 0; i < viewNames.length; i++) {
        if (idx == i) { //update or delete
          if (op == 1) { //Update
            writer.write(viewNames[i], queryTable);
          }
          // Otherwise it is a delete
        } else { //pass through all others 
          writer.write(viewNames[i], viewQueries[i]);
        }
      }

      if (op == 0) { //insert
        writer.write(view, queryTable);
      }
    } finally {
      if (writer != null) {
        writer.close();
      }
    }
    // Dropping the in-memory arrays makes the next loadViews read the file that was just written.
    clearCache();
    return true;
  }

  private int indexOfView(String view) {
    if (viewNames != null) {
      for (int i = 0; i < viewNames.length; i++) {
        if (TextUtil.equalsIgnoreCase(view, viewNames[i])) {
          return i;
        }
      }
    }
    return -1;
  }

  private void clearCache() {
    viewNames = null;
    viewQueries = null;
    parsedViews = null;
  }
}
