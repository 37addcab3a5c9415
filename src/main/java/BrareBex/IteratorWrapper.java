package BrareBex;

import java.util.Iterator;

/**
Enumerates the elements of an iterator.
*/
class IteratorWrapper implements EnumerationAdapter
{
  private final Iterator iterator;
  
  public IteratorWrapper(Iterator iterator) {
    this.iterator = iterator;
  }
  
  public boolean hasMoreElements() {
    return iterator.hasNext();
  }
  
  public Object nextElement() {
    return iterator.next();
  }
}
