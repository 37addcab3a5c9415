/*
 * Contract for mapping one string value to another.
 */
package BrareBex;

abstract interface Transformer
{
  public abstract String transform(String value);
}
