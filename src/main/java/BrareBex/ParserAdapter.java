/*
 * Wraps a MessageParser set up with no validation and an empty prefix, suffix, delimiter and
 * terminator. parseText exposes its processing, and its data and status callbacks are forwarded to
 * an optional listener.
 */
package BrareBex;

public class ParserAdapter implements ParserListener {
   private MessageParser wrappedParser = null;
   private ParserListener listener = null;

   public ParserAdapter() {
      this((ParserListener)null);
   }

   public ParserAdapter(ParserListener forwardTo) {
      this((ParserListener)forwardTo, (Object)null);
   }

   public ParserAdapter(ParserListener forwardTo, Object context) {
      this.listener = forwardTo;

      try {
         // The parser reports back to this adapter, which also serves as the context when none is
         // given. Events stay suppressed while it is configured.
         this.wrappedParser = new MessageParser(this, context != null?context:this);
         this.wrappedParser.suppressEvents = true;
         this.wrappedParser.setValidate(false);
         this.wrappedParser.setPrefix("");
         this.wrappedParser.setSuffix("");
         this.wrappedParser.setDelimiter("");
         this.wrappedParser.setTerminator("");
      } catch (DriverException e) {
      }

      this.wrappedParser.suppressEvents = false;
   }

   public String parseText(String text) {
      try {
         return this.wrappedParser.process(text);
      } catch (DriverException e) {
         // The checked DriverException is rethrown unchecked inside ProtocolRuntimeException.
         throw new ProtocolRuntimeException(e);
      }
   }

   @Override
   public void onData(int code, String name, byte[] value) {
      // With no listener, the callback is dropped.
      if(this.listener != null) {
         this.listener.onData(code, name, value);
      }

   }

   @Override
   public void onStatus(int errorCode) {
      if(this.listener != null) {
         this.listener.onStatus(errorCode);
      }

   }
}
