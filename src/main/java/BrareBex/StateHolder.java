/*
 * Holds nine text builders and an integer position; reset empties every builder and sets position
 * back to zero together.
 */
package BrareBex;

public class StateHolder implements Cloneable {
   // //////////////////////////////////////////////////////////////////////////
   private StringBuilderLike strings = new StringBuilderLike();
   private StringBuilderLike lookups = new StringBuilderLike();
   private StringBuilderLike mappings = new StringBuilderLike();
   private StringBuilderLike counters = new StringBuilderLike();
   private int position;
   private StringBuilderLike stamps = new StringBuilderLike();
   private StringBuilderLike flags = new StringBuilderLike();
   private StringBuilderLike nodes = new StringBuilderLike();
   private StringBuilderLike links = new StringBuilderLike();
   private StringBuilderLike extras = new StringBuilderLike();
   // //////////////////////////////////////////////////////////////////////////

   public void reset() {
      strings.clear();
      lookups.clear();
      mappings.clear();
      counters.clear();
      position = 0;
      stamps.clear();
      flags.clear();
      nodes.clear();
      links.clear();
      extras.clear();
   }
   
   @Override
   public Object clone() throws CloneNotSupportedException {
      // Object.clone copies field references, so a clone shares the same builder instances and a
      // reset on either empties both; only position is copied by value.
      return super.clone();
   }
}
