package BrareBex;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes a file of local views (see ViewFileReader): open, one write per view, close.
 */
class ViewFileWriter {
  private final String source;
  private final FileServiceConfig settings;
  private Writer out;
  private int count;

  ViewFileWriter(String source, FileServiceConfig settings) {
    this.source = source;
    this.settings = settings;
  }

  public void open() throws Exception {
    OutputStream stream = new FileServiceRouter(settings).openOutputStream(source, null, false);
    out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
    out.write("{");
  }

  public void write(String view, String query) throws Exception {
    out.write(count++ > 0 ? ",\n" : "\n");
    out.write("  \"" + JsonEngine.escape(view) + "\": {\n    \"query\": \"" + JsonEngine.escape(query) + "\"\n  }");
  }

  public void close() throws Exception {
    if (out != null) {
      out.write("\n}\n");
      out.close();
      out = null;
    }
  }
}
