package BrareBex;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The context an operation runs in: the item it reads its inputs from (status), the item it fills for each row it
 * commits (headers), the result item, where committed rows go, the properties shared by the calls, and the
 * operations that can be called by name.
 */
public class ScriptContext {
   public static class Options {
      public boolean normalizeOutput;
   }

   public final Options options = new Options();
   public final Stack<String> scriptStack = new Stack<String>();
   private final Hashtable<String, Class> operations;
   private final Hashtable<String, Object> properties;
   private final RowCursor statusCursor;
   private final RowCursor headerCursor = new RowCursor();
   private final RowCursor resultCursor;
   private final PushCallback callback;

   public ScriptContext(String script, Hashtable<String, Class> operations, Hashtable<String, Object> properties,
                        RowCursor status, RowCursor result, PushCallback callback) {
      this.scriptStack.push(script);
      this.operations = operations;
      this.properties = properties;
      this.statusCursor = status;
      this.resultCursor = result;
      this.callback = callback;
   }

   public RowCursor getHeaderCursor() {
      return this.headerCursor;
   }

   public RowCursor getStatusCursor() {
      return this.statusCursor;
   }

   public RowCursor getResultCursor() {
      return this.resultCursor;
   }

   public PushCallback getCallback() {
      return this.callback;
   }

   public Object getAttribute(String name) {
      return this.properties.get(name);
   }

   public Object getProperty(String name) throws OAuthException {
      return this.properties.get(name);
   }

   public void setProperty(String name, Object value) throws OAuthException {
      if(value == null) {
         this.properties.remove(name);
      } else {
         this.properties.put(name, value);
      }
   }

   /** Runs the operation registered under the name (case does not matter). */
   public void callByName(String name, RowCursor input, RowSetWriter writer, RowCursor output, RowCursor extraOutput) throws OAuthException {
      Class type = this.operations.get(name.toUpperCase());
      if(type == null) {
         throw new OAuthException("rsb:call", "The operation " + name + " does not exist.");
      }
      Object operation;
      try {
         operation = type.getDeclaredConstructor().newInstance();
      } catch(ReflectiveOperationException e) {
         throw new OAuthException("rsb:call", "The operation " + name + " could not be created: " + TextUtil.getMessage(e));
      }
      if(!(operation instanceof SessionCommand)) {
         throw new OAuthException("rsb:call", "The operation " + name + " cannot be called.");
      }
      this.callOperation((SessionCommand)operation, input, writer, output, extraOutput);
   }

   /**
    * Runs the operation on a session of its own: it reads the input item, its committed rows go to the writer, and
    * the values it leaves uncommitted are copied to the extra output item.
    */
   public void callOperation(SessionCommand operation, RowCursor input, RowSetWriter writer, RowCursor output, RowCursor extraOutput) throws OAuthException {
      ScriptContext callee = new ScriptContext(operation.getClass().getName(), this.operations, this.properties,
         input == null ? new RowCursor() : input, output == null ? new RowCursor() : output, writer);
      callee.options.normalizeOutput = this.options.normalizeOutput;
      operation.execute(new DatabaseSessionImpl(callee));
      if(extraOutput != null) {
         RowCursor left = callee.getHeaderCursor();
         Vector names = left.getNames("*", true);
         for(int i = 0; i < names.size(); i++) {
            String n = (String)names.get(i);
            extraOutput.clearAttr(n);
            Vector values = left.getAttrValues(n);
            for(int j = 0; j < values.size(); j++) {
               extraOutput.appendAttr(n, (String)values.get(j));
            }
         }
      }
   }

   /** Runs the call and returns the rows it commits that hold every value of the filter item. */
   public Vector query(ScriptCall call, RowCursor input, RowCursor filter, RowCursor result) throws OAuthException {
      final Vector<RowCursor> rows = new Vector<RowCursor>();
      call.run(input, new RowSetWriter(row -> rows.add(((ResultRow2)row).getCursor())), result, null);
      if(filter == null) {
         return rows;
      }
      Vector<RowCursor> matching = new Vector<RowCursor>();
      Vector names = filter.getNames("*", true);
      for(RowCursor row : rows) {
         boolean keep = true;
         for(int i = 0; i < names.size() && keep; i++) {
            String n = (String)names.get(i);
            keep = filter.getAttr(n).equals(row.getAttr(n));
         }
         if(keep) {
            matching.add(row);
         }
      }
      return matching;
   }
}
