// Stand-in for the vendor's message parser component (not rebuilt): it only keeps settings; nothing is parsed, sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded message parser (validation, prefix, suffix, delimiter, terminator); its owner
 * reads them back by name with process.
 */
class MessageParser extends ComponentSettings {
   boolean suppressEvents;

   MessageParser(ParserListener listener, Object source) {
   }

   public void setValidate(boolean value) { set("Validate", value); }

   public void setPrefix(String value) { set("Prefix", value); }

   public void setSuffix(String value) { set("Suffix", value); }

   public void setDelimiter(String value) { set("Delimiter", value); }

   public void setTerminator(String value) { set("Terminator", value); }

   public String process(String name) { return resolve(name); }
}
