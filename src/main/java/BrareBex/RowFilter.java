/*
 * Contract that decides, for each token and token type, how to transform it and whether it is
 * accepted or required.
 */
package BrareBex;

public abstract interface RowFilter
{
  public abstract Token transform(Token token, TokenType context);
  
  public abstract boolean isAccepted(Token token, TokenType context);
  
  public abstract boolean isRequired(Token token, TokenType context);
}
