/*
 * Frame with type code 18 holding one count: write emits the type and then the count as varints,
 * while read takes only the count.
 */
package BrareBex;

class MaxStreamsFrame extends Frame {
  public long maxStreams;
  
  public MaxStreamsFrame() {
    this.frameType = 18;
  }
  
  @Override
  public void read(VarIntBuffer buf) {
    this.maxStreams = buf.readVarInt();
  }
  
  @Override
  public void write(VarIntBuffer buf) {
    buf.writeVarInt(this.frameType);
    buf.writeVarInt(this.maxStreams);
  }
  
  @Override
  public String toString() {
    return "MAX_STREAMS: (MaxStreams: " + this.maxStreams + ")";
  }
}
