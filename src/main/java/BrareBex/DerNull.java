package BrareBex;


/*
 * NULL --------------------------------------------------------------
 * Object for encoding and decoding NULL values.  
 */
class DerNull extends Asn1Element
{

    //------------------------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------------------------

    
    public DerNull() {
        super();

        // type
        tag = 0x05;
    }
    
    
    //------------------------------------------------------------------------
    // HELPER METHODS
    //------------------------------------------------------------------------
    
    
    // encode the current data into asn.1 format
    @Override
    public void encode(DerOutput dout) throws DriverException {

        // header
        dout.writeByte(tag);
        dout.writeByte(0);
        
        // done
        return;
    }    
    

    // decode a NULL value
    @Override
    protected int decodeFrom(byte[] stream, int bytes) {
        // malformed null
        if (length != 0) {
            throw new DriverException(
                446,
                "Error decoding: malformed NULL.");
        }
        
        return bytes;
    }    


}
