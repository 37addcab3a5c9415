/*
 * A bridge whose capacity field is set to 128 when constructed.
 */
package BrareBex;

class Buffer128 extends BaseBridge
{
  public Buffer128()
  {
    capacity = 128;
  }
}
