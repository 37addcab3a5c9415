/*
 * Keeps a last-in-first-out stack of ints in an array that doubles in size whenever it fills.
 */
package BrareBex;

class IntStack 
{ 
  private int[] data = new int[16];
  private int capacity = 16;
  private int size = 0;
  
  public void clear() 
  { 
    size = 0; 
  } 
  
  public void push(int value) 
  { 
    // The stack grows after the store, so the next push always has room; for example, the 16th
    // push raises the capacity to 32.
    data[size++] = value;
    if(size == capacity) {
      capacity *= 2;
      int[] d = new int[capacity];
      System.arraycopy(data, 0, d, 0, size);
      data = d;
    }
  } 
  
  public int pop() 
  { 
    // Calling pop or peek on an empty stack indexes -1 and throws.
    return data[--size];
  }   

  public int peek() 
  { 
    return data[size-1];
  } 

  public int depth() 
  { 
    return size; 
  } 
}
