/*
 * Produces a formatted string by running a chain of value formatters in order. The first formatter
 * builds the initial text from the resolved item reference, and each later formatter receives the
 * previous output. In mode 0 the first step formats against a mask item taken from the context. In
 * mode 1 it uses a named formatter instead. Resolving references needs the caller's FormatContext
 * on every call, and the result is empty when no formatters are registered.
 */
package BrareBex;

import java.util.Vector;

class ItemFormatter {
   // 0 formats an item, 1 formats with a named formatter
   int mode = 0;
   
   ValueRef itemRef;
   ValueRef formatRef;
   /**
    * Order matters: element 0 creates the value and every later element transforms it.
    */
   Vector formatters = new Vector();
   
   /**
    * The ScriptElement argument is only attached to the error thrown when a named item cannot be
    * found.
    */
   public String format(FormatContext context, ScriptElement exception) throws OAuthException {
      String result = "";
      
      for (int i = 0; i < formatters.size(); i++) {
         ValueFormatter f = (ValueFormatter)formatters.elementAt(i);
         
         // Only the first formatter reads itemRef; later ones see just the accumulated result.
         if (i == 0) {
            String s = itemRef == null ? null : itemRef.resolve(context);
            
            if (mode == 0) {
               MaskItem maskitm = null;
               // Type 2 is passed unless the '@' feed case below switches it to 4.
               int type = 2; // default
               boolean itmIsInternal = false;
               
               // no format item given: use the default item
               if (formatRef == null) {
                  itmIsInternal = true;
                  maskitm = context.getDefaultItem();
                  
                  // if item ref starts with @, we use the "_feeds" item and remove the @ symbol from the string
                  if (s != null && s.length() > 0 && s.charAt(0) == '@') {
                     // For example, an item ref "@news" selects the "_feeds" item and passes
                     // "news" with type 4.
                     type = 4;
                     maskitm = context.getInternalItem("_feeds");
                  }
               } else {
                  
                  // A leading underscore marks the named item as internal, matching the "_feeds"
                  // convention above.
                  if (formatRef.resolve(context).startsWith("_")) {
                     itmIsInternal = true;
                  }
                  
                  maskitm = context.findItem(formatRef.resolve(context));
                  
                  // A named format item that the context cannot find is an error, not a fallback
                  // to the default item.
                  if (maskitm == null) { throw new ScriptException("rsb:format", "Item " + formatRef.resolve(context) + " specified in the formatter, does not exist.", exception); }
               }
               
               if (type == 4) {
                  result = f.formatItem(context, maskitm, itmIsInternal, s.substring(1), type);
               } else {
                  result = f.formatItem(context, maskitm, itmIsInternal, s, type);
               }
            } else if (mode == 1) {
               String formatter = null;
               
               // Without formatRef the formatter name stays null, leaving the choice to
               // formatWith.
               if (formatRef != null) {
                  formatter = formatRef.resolve(context);
               }
               result = f.formatWith(context, formatter, s);
            }
         } else {
            // A mode other than 0 or 1 leaves the first result empty, and the later formatters
            // then work on "".
            result = f.apply(context, result);
         }
      }
      
      return result;
   }
   
}
