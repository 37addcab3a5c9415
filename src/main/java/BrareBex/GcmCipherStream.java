/*
 * Produces stream-cipher output in 64-size blocks. A KeystreamEngine is initialised from the
 * padding, buffer, algorithm value and header, and each processBlock call writes its next block
 * into the inherited block.
 */
package BrareBex;

class GcmCipherStream extends BlockCipher 
{  
  private KeystreamEngine algorithm = new KeystreamEngine();

  GcmCipherStream(byte[] padding,
                  byte[] buffer,
                  int    protection,
                  int    cipher,
                  long   algorithm,
                  int    header)
  {
    super(buffer, 64, 64, protection, cipher, 64);
    this.algorithm.init(padding, buffer, algorithm, header); 
    streamMode = true;
    hasKey = true; 
    hasIv = true;
  } 

  @Override
  protected void processBlock() throws Exception
  {
    algorithm.nextBlock(block);
  } 
  
}
