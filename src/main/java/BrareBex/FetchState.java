/*
 * Mutable holder of public fields with no behaviour: buffers, an offset/length cursor, timing
 * arrays and index data. finished starts true and position starts at -1.
 */
package BrareBex;

public class FetchState{
  public byte[] data = null;

  public byte[] salt = null;
  public byte[] nonce = null;
  public byte[] tag = null;
  public int offset = 0;
  public int length = 0;
  public boolean finished = true;

  public long startTime = 0;
  public long endTime = 0;
  public long[] timestamps = null;
  public long[] durations = null;

  public byte[] rawBytes = null;
  public int[] indexes = null;
  public int count = 0;
  public int position = -1;

}
