package BrareBex;

/**
 * A call of an operation, by name or by object, made from a script of a context.
 */
public class ScriptCall {
   private final ScriptContext context;
   private final String script;
   private final String operationName;
   private final SessionCommand operation;

   public ScriptCall(ScriptContext context, String script, String operationName) {
      this(context, script, operationName, null);
   }

   public ScriptCall(ScriptContext context, String script, SessionCommand operation) {
      this(context, script, null, operation);
   }

   private ScriptCall(ScriptContext context, String script, String operationName, SessionCommand operation) {
      this.context = context;
      this.script = script;
      this.operationName = operationName;
      this.operation = operation;
   }

   public void run(RowCursor input, RowSetWriter writer, RowCursor output, RowCursor extraOutput) throws OAuthException {
      if(this.operation != null) {
         this.context.callOperation(this.operation, input, writer, output, extraOutput);
      } else {
         this.context.callByName(this.operationName, input, writer, output, extraOutput);
      }
   }
}
