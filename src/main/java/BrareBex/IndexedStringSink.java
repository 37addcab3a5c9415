package BrareBex;

/**
 * Receives strings by index.
 */
public interface IndexedStringSink {

  /**
   * Accepts an indexed string
   * 
   * @param index     index of the string
   * @param iacodeStr the string
   */
  public void accept(int index, String iacodeStr);

}
