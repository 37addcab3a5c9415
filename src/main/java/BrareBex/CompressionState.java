/*
 * Holds the mutable state of one compression run: chunk buffers, a dictionary, byte counters,
 * chunk queues, a finished flag and a numeric state. All fields are public and are reset by the
 * constructor.
 */
package BrareBex;

import java.util.Vector;

class CompressionState
  extends StateBase
{
  public CompressionState() {
    readBuffer = new ChunkBuffer();
    writeBuffer = new ChunkBuffer();
    dictionary = new Dictionary();
    bytesIn = 0L;
    bytesOut = 0L;
    crCin = 0L;
    crCout = 0L;
    pendingChunks = new Vector();
    chunks = new Vector();
    finished = false;
    state = 0;
    // Both data arrays start out pointing at the same shared default array.
    inputData = CompressionState.defaultBytes;
    outputData = CompressionState.defaultBytes;
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException { return super.clone(); }
  
  public ChunkBuffer readBuffer;
  public ChunkBuffer writeBuffer;
  public Dictionary dictionary;
  public long bytesIn;
  public long bytesOut;
  public long crCin;
  public long crCout;
  public Vector pendingChunks;
  public Vector chunks;
  public boolean finished;
  public int state;
  public byte[] inputData;
  public byte[] outputData;
}
