/*
 * Numeral element for the symbol IX that wraps one part, which serves as both its first and last
 * part and supplies its text.
 */
package BrareBex;

class RomanIxElement extends NumeralElement {
   private NumeralPart part;

   public RomanIxElement(NumeralPart part) {
      this.part = part;
   }

   @Override
   public String symbol() {
      return "IX";
   }

   @Override
   public String text() {
      return this.part.text();
   }

   @Override
   public int weight() {
      return 3;
   }

   @Override
   public NumeralPart first() {
      return this.part;
   }

   @Override
   public NumeralPart last() {
      return this.part;
   }
}
