package BrareBex;

import java.util.ArrayList;

class JoinSpec
{
  private TableRef left = null;
  private TableRef right = null;
  private ArrayList< JoinCondition > items = new ArrayList<>();

  public void setLeft( TableRef left )
  {
    this.left = left;
  } // setLeft

  public void setRight( TableRef right )
  {
    this.right = right;
  } // setRight

  public void addItem( JoinCondition item )
  {
    items.add( item );
  } // addItem

} // class JoinSpec

// ----- End of File -----
