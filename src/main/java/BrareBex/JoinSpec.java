/*
 * Holds two tokens, left and right, plus a list of ComparisonPredicate items; addItem appends in
 * call order, keeping duplicates and nulls as given.
 */
package BrareBex;

import java.util.ArrayList;

class JoinSpec
{
  private Token left = null;
  private Token right = null;
  private ArrayList< ComparisonPredicate > items = new ArrayList<>();

  public void setLeft( Token left )
  {
    this.left = left;
  } // setLeft

  public void setRight( Token right )
  {
    this.right = right;
  } // setRight

  public void addItem( ComparisonPredicate item )
  {
    items.add( item );
  } // addItem

} // class JoinSpec

// ----- End of File -----
