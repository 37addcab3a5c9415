package BrareBex;

/**
 * A part of a numeral, as text.
 */
interface NumeralPart {
   String text();
}
