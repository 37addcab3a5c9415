package BrareBex;

public abstract interface RowFilter
{
  public abstract Token transform(Token token, RowContext context);
  
  public abstract boolean isAccepted(Token token, RowContext context);
  
  public abstract boolean isRequired(Token token, RowContext context);
}
