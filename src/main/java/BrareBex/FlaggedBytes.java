package BrareBex;

/**
 * Represents a binary message that can optionally contain a set flag.
 */
class FlaggedBytes extends BinaryMessage {
	
    private byte[] data = null;
    
    public FlaggedBytes() {
        super();
    }
    
    public void setData(byte[] value) {
        this.data = value;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    /**
     * Returns true if the flag is set.
     * @return
     */
    public boolean hasFlag() {
    	return (getFlags() & 1) == 1;
    }
    
    /**
     * Sets the flag to true.
     */
    public void setFlag() {
    	setFlags(getFlags() | 1);
    }
    
    @Override
    public byte[] encode() {
    	
        // Write the bytes with output encode.
        ByteCodec write = new ByteCodec();
        write.writeBytes(this.data);
        
        // Save the rest of the data and return.
        setType(6);
        setBody(write.toByteArray());
        return super.encode();
        
    }
    
    @Override
    public void decode(byte[] buffer) {
        
        // 1) Assign body directly from base class:
        super.decode(buffer);
        
        // 2) Decode body and get bytes:
        ByteCodec read = new ByteCodec(getBody());
        this.data = read.readBytes();
        
    }
    
}
