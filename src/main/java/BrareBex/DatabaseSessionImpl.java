/*
 * Exposes a script context as a session: it runs operations by name or command, passing input,
 * row-set writer and output cursors to the context, runs queries that return rows, and pushes
 * header rows to a callback. Three items wrap the context's cursors: headers collects values from
 * setValue and put and is sent by commit, status answers getValue and the related reads, and
 * result receives query output. Inputs and filters must be ResultRow2 instances, and
 * caller-supplied outputs must also be marked as output, as getRecord's items are.
 */
package BrareBex;

import java.util.Vector;

public class DatabaseSessionImpl implements DatabaseSession {
   private PushCallback callback = null;
   private ScriptContext source = null;
   private ResultRow2 status = null;
   private ResultRow2 result = null;
   private ResultRow2 headers = null;

   public DatabaseSessionImpl(ScriptContext source) {
      this.source = source;
      // Each cursor is wrapped only if the context supplies one, so a missing cursor leaves its
      // field null; headers and result are marked as output, status is not.
      RowCursor cursor = source.getHeaderCursor();
      if(cursor != null) {
         this.headers = new ResultRow2(cursor);
         this.headers.setOutput(true);
      }

      cursor = source.getStatusCursor();
      if(cursor != null) {
         this.status = new ResultRow2(cursor);
      }

      cursor = source.getResultCursor();
      if(cursor != null) {
         this.result = new ResultRow2(cursor);
         this.result.setOutput(true);
      }

      this.callback = source.getCallback();
   }

   /**
    * Headers and result must be non-null, because both are marked as output at once; status and
    * callback are stored as given.
    */
   public DatabaseSessionImpl(ScriptContext source, ResultRow2 status, ResultRow2 headers, ResultRow2 result, PushCallback callback) {
      this.source = source;
      this.headers = headers;
      this.headers.setOutput(true);
      this.status = status;
      this.result = result;
      this.result.setOutput(true);
      this.callback = callback;
   }

   /**
    * Calls the operation by name with every cursor and writer argument null; a null name fails
    * with an rsb:call error.
    */
   @Override
   public void remove(String operationName) throws OAuthException {
      if(operationName == null) {
         throw new OAuthException("rsb:call", "The operation must be specified.");
      } else {
         this.source.callByName(operationName, (RowCursor)null, (RowSetWriter)null, (RowCursor)null, (RowCursor)null);
      }
   }

   @Override
   public void execute(SessionCommand operation) throws OAuthException {
      if(operation == null) {
         throw new OAuthException("rsb:call", "The operation must be specified.");
      } else {
         this.source.callOperation(operation, (RowCursor)null, (RowSetWriter)null, (RowCursor)null, (RowCursor)null);
      }
   }

   @Override
   public void execute(SessionCommand operation, ConfigSource input) throws OAuthException {
      this.execute((String)null, operation, input);
   }

   /**
    * A non-null name wins over operation when both are given, and only both null is rejected. A
    * null input becomes an empty ResultRow2 so the context always gets an input cursor.
    */
   public void execute(String operationName, SessionCommand operation, ConfigSource input) throws OAuthException {
      ResultRow2 item = null;
      if(operationName == null && operation == null) {
         throw new OAuthException("rsb:call", "The operation must be specified.");
      } else {
         if(input == null) {
            input = new ResultRow2(new RowCursor());
         }

         if(input instanceof ResultRow2) {
            item = (ResultRow2)input;
            if(operationName != null) {
               this.source.callByName(operationName, item.getCursor(), (RowSetWriter)null, (RowCursor)null, (RowCursor)null);
            } else {
               this.source.callOperation(operation, item.getCursor(), (RowSetWriter)null, (RowCursor)null, (RowCursor)null);
            }

         } else {
            throw new OAuthException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
         }
      }
   }

   @Override
   public void execute(SessionCommand operation, ConfigSource input, InsertOptions rowSet) throws OAuthException {
      this.execute((String)null, operation, input, rowSet);
   }

   /**
    * Same dispatch as the three-argument form, but rowSet is wrapped in a RowSetWriter that the
    * operation writes through.
    */
   public void execute(String operationName, SessionCommand operation, ConfigSource input, InsertOptions rowSet) throws OAuthException {
      ResultRow2 item = null;
      if(operationName == null && operation == null) {
         throw new OAuthException("rsb:call", "The operation must be specified.");
      } else {
         if(input == null) {
            input = new ResultRow2(new RowCursor());
         }

         if(input instanceof ResultRow2) {
            item = (ResultRow2)input;
            RowSetWriter writer = new RowSetWriter(rowSet);
            if(operationName != null) {
               this.source.callByName(operationName, item.getCursor(), writer, (RowCursor)null, (RowCursor)null);
            } else {
               this.source.callOperation(operation, item.getCursor(), writer, (RowCursor)null, (RowCursor)null);
            }

         } else {
            throw new OAuthException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
         }
      }
   }

   /**
    * Always dispatches by name, passing operation as null; the full form below rejects a null
    * name.
    */
   @Override
   public void insert(String operationName, ConfigSource input, InsertOptions rowSet, ConfigSource output, ConfigSource extraOutput) throws OAuthException {
      this.execute(operationName, (SessionCommand)null, input, rowSet, output, extraOutput);
   }

   /**
    * Requires a name; null output and extra-output items are replaced by fresh items marked as
    * output, so only caller-supplied outputs can fail the checks below.
    */
   public void execute(String operationName, SessionCommand operation, ConfigSource input, InsertOptions rowSet, ConfigSource output, ConfigSource extraOutput) throws OAuthException {
      ResultRow2 item = null;
      if(operationName == null) {
         throw new OAuthException("rsb:call", "The operation must be specified.");
      } else {
         if(input == null) {
            input = new ResultRow2(new RowCursor());
         }

         if(output == null) {
            output = new ResultRow2(new RowCursor());
            ((ResultRow2)output).setOutput(true);
         }

         if(extraOutput == null) {
            extraOutput = new ResultRow2(new RowCursor());
            ((ResultRow2)extraOutput).setOutput(true);
         }

         if(input instanceof ResultRow2) {
            item = (ResultRow2)input;
            // An output or extra-output item that is not a ResultRow2 skips this block and reaches
            // the invalid-item error.
            if(output instanceof ResultRow2) {
               ResultRow2 outputItem = (ResultRow2)output;
               if(extraOutput instanceof ResultRow2) {
                  ResultRow2 extraOutputItem = (ResultRow2)extraOutput;
                  // Supplied outputs must be marked as output; an item built as input, such as the
                  // status item from the first constructor, is refused.
                  if(!outputItem.isOutput()) {
                     throw new OAuthException("rsb:call", "Input item cannot be used as an output item for another operation.");
                  }

                  if(!extraOutputItem.isOutput()) {
                     throw new OAuthException("rsb:call", "Input item cannot be used as an output item for another operation.");
                  }

                  RowSetWriter writer = new RowSetWriter(rowSet);
                  if(operationName != null) {
                     this.source.callByName(operationName, item.getCursor(), writer, outputItem.getCursor(), extraOutputItem.getCursor());
                  } else {
                     this.source.callOperation(operation, item.getCursor(), writer, outputItem.getCursor(), extraOutputItem.getCursor());
                  }

                  return;
               }
            }

            throw new OAuthException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
         } else {
            throw new OAuthException("rsb:call", "The input item used with the call is not a valid RSSBus item.");
         }
      }
   }

   /**
    * commit calls this with "*" after every push attempt.
    */
   public void clear(String name) throws OAuthException {
      this.headers.clear(name);
   }

   /**
    * A fresh empty item already marked as output, so it is accepted as an output by the
    * six-argument execute.
    */
   @Override
   public ConfigSource getRecord() {
      RowCursor cursor = new RowCursor();
      ResultRow2 item = new ResultRow2(cursor);
      item.setOutput(true);
      return item;
   }

   public ScriptContext getSource() {
      return this.source;
   }

   /**
    * Builds the call from the name on top of the context's script stack and the operation name,
    * then runs it with no filter.
    */
   @Override
   public ConfigSource[] select(String operationName, ConfigSource input) throws OAuthException {
      return this.fetch(new ScriptCall(this.source, (String)this.source.scriptStack.peek(), operationName), input, (ConfigSource)null);
   }

   @Override
   public ConfigSource[] selectWhere(String operationName, ConfigSource input, ConfigSource filter) throws OAuthException {
      return this.fetch(new ScriptCall(this.source, (String)this.source.scriptStack.peek(), operationName), input, filter);
   }

   /**
    * Values come from the status item, not from the headers that setValue writes.
    */
   @Override
   public String getValue(String name) throws OAuthException {
      return this.status.getValue(name);
   }

   @Override
   public String getStringAt(String name, int index) throws OAuthException {
      return this.status.getValueAt(name, index);
   }

   /**
    * Reads name as an integer from the status item.
    */
   @Override
   public int getColumnIndex(String name) throws OAuthException {
      return this.status.getIntValue(name);
   }

   @Override
   public ConfigSource getStatus() {
      return this.status;
   }

   @Override
   public ConfigSource getResult() {
      return this.result;
   }

   @Override
   public ConfigSource getHeaders() {
      return this.headers;
   }

   /**
    * Needs a callback. The header cursor, or a copy of it when the context's options ask for
    * normalized output, is pushed, and clear("*") runs in finally even when push throws.
    */
   @Override
   public void commit() throws OAuthException {
      if(this.callback == null) {
         throw new OAuthException("rsb:push", "Callback can't be null.");
      } else {
         try {
            RowCursor cursor = this.headers.getCursor();
            if(this.source.options.normalizeOutput) {
               cursor = RowCursor.copy(cursor, true);
            }

            this.callback.push(this.source, cursor);
         } finally {
            this.clear("*");
         }

      }
   }

   /**
    * Sets the title and description headers and pushes at once, so earlier setValue calls for the
    * same row go out with them.
    */
   @Override
   public void put(String title, String description) throws OAuthException {
      this.headers.setValue("rss:title", title);
      this.headers.setValue("rss:description", description);
      this.commit();
   }

   @Override
   public void setValue(String name, String value) throws OAuthException {
      this.headers.setValue(name, value);
   }

   @Override
   public Object getAttribute(String name) {
      return this.source.getAttribute(name);
   }

   @Override
   public Object getProperty(String name) throws OAuthException {
      return this.source.getProperty(name);
   }

   @Override
   public void setProperty(String name, Object value) throws OAuthException {
      this.source.setProperty(name, value);
   }

   @Override
   public ConfigSource[] query(SessionCommand operation, ConfigSource input) throws OAuthException {
      return this.fetch(new ScriptCall(this.source, (String)this.source.scriptStack.peek(), operation), input, (ConfigSource)null);
   }

   /**
    * input and filter are cast to ResultRow2 without a check, so they must be that type; null ones
    * pass null cursors. The result cursor goes along when present, and each returned cursor
    * becomes a new ResultRow2 not marked as output, so an empty Vector gives an empty array.
    */
   private ConfigSource[] fetch(ScriptCall call, ConfigSource input, ConfigSource filter) throws OAuthException {
      RowCursor inputCursor = null;
      if(input != null) {
         inputCursor = ((ResultRow2)input).getCursor();
      }

      RowCursor filterCursor = null;
      if(filter != null) {
         filterCursor = ((ResultRow2)filter).getCursor();
      }

      RowCursor resultCursor = null;
      if(this.result != null) {
         resultCursor = this.result.getCursor();
      }

      Vector rows = this.source.query(call, inputCursor, filterCursor, resultCursor);
      ConfigSource[] items = new ConfigSource[rows.size()];

      for(int i = 0; i < rows.size(); ++i) {
         items[i] = new ResultRow2((RowCursor)rows.get(i));
      }

      return items;
   }
}
