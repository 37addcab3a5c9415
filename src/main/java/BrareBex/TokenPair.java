/*
 * Holds two Tokens, returned as first and second.
 */
package BrareBex;

class TokenPair {
  private Token left;
  private Token right;

  public TokenPair(Token left, Token right) {
    this.left = left;
    this.right = right;
  }

  public Token getFirst() {
    return left;
  }

  public Token getSecond() {
    return right;
  }
}
