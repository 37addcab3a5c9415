package BrareBex;

/**
 * An element of a numeral: its symbol, its weight, and the parts it begins and ends with.
 */
abstract class NumeralElement implements NumeralPart {
   public abstract String symbol();

   public abstract int weight();

   public abstract NumeralPart first();

   public abstract NumeralPart last();
}
