package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items that subclasses read back with their own item type.
 */
class ItemList
{
  protected List<Object> items = new ArrayList<Object>();

  public int size()
  {
    return items.size();
  }

  public void add( Object item )
  {
    items.add( item );
  }
} // class ItemList
