package BrareBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The error records of a failure, the first one on top.
 */
public class ErrorRecords
{
  private final List<ErrorInfo> records = new ArrayList<ErrorInfo>();

  public ErrorRecords(ErrorInfo... records) {
    for (ErrorInfo record : records)
      this.records.add(record);
  }

  public List<ErrorInfo> getRecords() {
    return records;
  }

  /** The named detail of the first record that has it, or null. */
  public String getProperty(String name) {
    for (ErrorInfo er : records) {
      Object value = er.getProperty(name);
      if (value != null)
        return String.valueOf(value);
    }
    return null;
  }

  /** One line a record: "[source code] message", with the record's details when asked for. */
  public String format(boolean withProperties) {
    StringBuilder sb = new StringBuilder();
    for (ErrorInfo er : records) {
      if (sb.length() > 0)
        sb.append('\n');
      sb.append(line(er));
      if (withProperties)
        for (Map.Entry<String, Object> p : er.getProperties().entrySet())
          sb.append("\n  ").append(p.getKey()).append('=').append(p.getValue());
    }
    return sb.toString();
  }

  static String line(ErrorInfo er) {
    return "[" + er.getCategory() + " " + er.getCode() + "] " + er.getMessage();
  }

  public void accept(ErrorVisitor visitor) throws Exception {
    for (int i = 0; i < records.size(); i++)
      visitor.visit(i + 1, records.get(i));
    visitor.done(format(true));
  }

  @Override
  public String toString() {
    return records.isEmpty() ? "" : records.get(0).getMessage();
  }
}
