/*
 * Holds two text buffers that start empty and returns their current text; clone uses Object's
 * field copy, so the clone shares both buffers with the original.
 */
package BrareBex;

/**
Pair of text buffers
*/
public class ResolvedPair implements Cloneable {
  private StringBuilderLike first;
  private StringBuilderLike second;

  public ResolvedPair() {
    this.first = new StringBuilderLike();
    this.second = new StringBuilderLike();
  }

  public String getFirst()   { return first.getText(); }
  public String getSecond()  { return second.getText(); }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
