/*
 * Tracks namespace URIs in use during XML writing, together with the current element id and the
 * element and attribute namespace sets passed to an XmlWriter. pushNamespace and popNamespace keep
 * the used list free of duplicates, and containsNamespace answers membership queries. reset
 * returns everything to its initial empty state with no element selected.
 */
package BrareBex;

class NamespaceStack {
   private int elementId;
   /**
    * Ordered list of namespace URIs, each held once, with later pushes at the end.
    */
   private DecodeResult usedNamespaces;
   private DecodeResult elementNamespaces = new DecodeResult();
   private DecodeResult attrNamespaces = new DecodeResult();
   
   public NamespaceStack() {
      usedNamespaces = new DecodeResult();
      this.reset();
   }
   
   public void reset() {     
      usedNamespaces.clear();
      // An element id of -1 means no element is current.
      this.elementId = -1;
      elementNamespaces.clear();
      attrNamespaces.clear();
   }
   
   public int getElementId() {
      return elementId;
   }
   
   public void setElementId(int elementId) {
      this.elementId = elementId;
   }
   
   /**
    * Hands both namespace sets to the writer; attribute namespaces are kept separate from element
    * ones.
    */
   public void writeNamespaces(XmlWriter xmlWriter) {
      xmlWriter.setElementNamespaces(elementNamespaces); // element namespaces
      xmlWriter.setAttributeNamespaces(attrNamespaces); // attribute namespaces
   }
   
   public boolean matchNamespace(String localName, StringBuilderLike ns) {
      return XmlWriter.lookupNamespace(elementNamespaces, attrNamespaces, localName, ns);
   }
   
   /**
    * Membership is decided by StringBuilderLike.matches against each stored entry, scanned from
    * the start.
    */
   public boolean containsNamespace(String nsUri) {
      StringBuilderLike uri = new StringBuilderLike();
      uri.set(nsUri);
      
      for (int i = 0; i < usedNamespaces.size(); i++) {
         if (uri.matches(usedNamespaces.get(i)))
            return true;
      }

      return false;
   }
   
   public int namespaceCount() {
      return usedNamespaces.size();
   }
   
   /**
    * Pushing a URI that is already present changes nothing, so a later single pop removes it
    * entirely.
    */
   public void pushNamespace(String nsUri) {
      if (!containsNamespace(nsUri))
         usedNamespaces.add(nsUri);
   }
   
   public void popNamespace(String nsUri) {
      StringBuilderLike uri = new StringBuilderLike();
      uri.set(nsUri);
      
      // Searches from the end, so only the most recently added match is removed; an unknown URI is
      // ignored.
      for (int i = usedNamespaces.size() - 1; i >= 0; i--) {
         if (uri.matches(usedNamespaces.get(i))) {
            usedNamespaces.remove(i);
            break;
         }
      }
   }      
   
   /**
    * Replaces whatever dst held with a copy of the used namespaces in stack order.
    */
   public void copyStack(DecodeResult dst) {
      dst.clear();
      
      for (int i = 0; i < usedNamespaces.size(); i++)
         dst.add(usedNamespaces.get(i));
   }
   
   @Override
   public String toString() {
      StringBuilderLike s = new StringBuilderLike();
      s.set("XmlElementId:");
      s.append(elementId + "");
      s.append(" UsedNS:");
      s.append(usedNamespaces.toString());
      s.append(" EleNS:");
      s.append(elementNamespaces.toString());      
      return s.toString();
   }   
}
