package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a file of local views, a JSON object of views by name: { "View": { "query": "SELECT ..." }, ... }.
 * A file that does not exist yet holds no views.
 */
class ViewFileReader {
  private final String source;
  private final FileServiceConfig settings;
  private List<JsonElement> views;
  private int index = -1;

  ViewFileReader(String source, FileServiceConfig settings) {
    this.source = source;
    this.settings = settings;
  }

  public void open() throws Exception {
    FileServiceRouter files = new FileServiceRouter(settings);
    views = new ArrayList<JsonElement>();
    if (!files.exists(source, null)) {
      return;
    }
    String text = files.readText(source);
    if (text.trim().length() == 0) {
      return;
    }
    JsonEngine json = new JsonEngine(null, null);
    json.setInputData(text);
    json.setSelector("$");
    json.next();
    if (json.getTokenType() != 0) {
      throw CryptoException.create(ErrorCategory.METADATA,
          "The local views file must hold a JSON object of views by name. File: {0}", new Object[] { source });
    }
    views = json.getElements();
  }

  public boolean next() {
    return ++index < views.size();
  }

  public String getName() {
    return views.get(index).getName();
  }

  /** The query of the current view. */
  public String getDefinition() throws Exception {
    JsonElement view = views.get(index);
    if (view.getType() == 0) {
      for (JsonElement member : view.children) {
        if (member.getName().equalsIgnoreCase("query") && member.getType() == 2) {
          return member.getValue();
        }
      }
    }
    throw CryptoException.create(ErrorCategory.METADATA, "The local view has no query. View: {0}",
        new Object[] { view.getName() });
  }
}
