package BrareBex;

/**
 * Error raised by a script element; the code names the tag (for example "rsb:format").
 */
public class ScriptException extends EvalException {
   private final ScriptElement element;

   public ScriptException(String code, String message, ScriptElement element) {
      super(code, message);
      this.element = element;
   }
}
