package BrareBex;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Keeps a copy of each record that a reader (JsonBase, RsbXmlBase) hands over.
 */
class RowCollector implements RecordSink {
  private final Vector<ConfigSource> rows = new Vector<ConfigSource>();

  @Override
  public void onRecord(DatabaseSession session) throws OAuthException {
    ConfigSource row = new ConfigSource();
    row.setSchema(session.getHeaders());
    rows.add(row);
  }

  @Override
  public void onRecords(ArrayList<ConfigSource> records) throws OAuthException {
    rows.addAll(records);
  }

  public Vector<ConfigSource> getRows() {
    return rows;
  }
}
