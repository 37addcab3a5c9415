package BrareBex;

public interface BlockTransform
{
    boolean hasPending();
    
    int getBlockSize();
    
    int getOutputSize();
    
    int processInto(final byte[] input, final int offset, final int length, final byte[] output, final int outputOffset) throws Exception;
    
    byte[] process(final byte[] input, final int offset, final int length) throws Exception;
}
