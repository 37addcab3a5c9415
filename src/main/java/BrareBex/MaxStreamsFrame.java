package BrareBex;

class MaxStreamsFrame extends AbstractFrame {
  public long maxStreams;
  
  public MaxStreamsFrame() {
    this.frameType = 18;
  }
  
  @Override
  public void read(VarIntBuffer buf) {
    this.maxStreams = buf.readVarLong();
  }
  
  @Override
  public void write(VarIntBuffer buf) {
    buf.writeVarInt(this.frameType);
    buf.writeVarLong(this.maxStreams);
  }
  
  @Override
  public String toString() {
    return "MAX_STREAMS: (MaxStreams: " + this.maxStreams + ")";
  }
}
