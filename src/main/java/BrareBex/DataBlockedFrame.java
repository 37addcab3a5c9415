/*
 * Flow-control frame of type 20 that carries one variable-length integer limit. write emits the
 * type byte before the value, but read consumes only the value, so the caller must already have
 * read the type byte.
 */
package BrareBex;

class DataBlockedFrame extends Frame
{
	public long maximumData;
	
	public DataBlockedFrame() {
		// frame type 0x14
		super.frameType = 20;
	}
	
	public DataBlockedFrame(final long maximumData) {
		super.frameType = 20;
		this.maximumData = maximumData;
	}
	
	@Override
	public void read(final VarIntBuffer buffer) {
		this.maximumData = buffer.readVarInt();
	}
	
	@Override
	public void write(final VarIntBuffer buffer) {
		buffer.writeByte(20);
		buffer.writeVarInt(this.maximumData);
	}
	
	@Override
	public String toString() {
		return "DATA_BLOCKED: (Maximum Data: " + this.maximumData + ")";
	}
}
