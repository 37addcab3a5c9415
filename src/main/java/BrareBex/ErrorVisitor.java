package BrareBex;

import cdata.jdbc.adp.IDriverExceptionVisitor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the error records to a user's IDriverExceptionVisitor, from the top record down.
 */
class ErrorVisitor
{
  private final IDriverExceptionVisitor visitor;

  ErrorVisitor(Object v) {
    if (!(v instanceof IDriverExceptionVisitor))
      throw new IllegalArgumentException("The visitor must implement " + IDriverExceptionVisitor.class.getName() + ".");
    this.visitor = (IDriverExceptionVisitor) v;
  }

  void visit(int number, ErrorInfo er) throws Exception {
    Map<String, String> props = new LinkedHashMap<String, String>();
    for (Map.Entry<String, Object> p : er.getProperties().entrySet())
      props.put(p.getKey(), String.valueOf(p.getValue()));
    visitor.nextRecordFromTop(String.valueOf(number), er.getCode(), ErrorRecords.line(er), er.getMessage(), props);
  }

  void done(String info) throws Exception {
    visitor.exceptionInfo(info);
  }
}
