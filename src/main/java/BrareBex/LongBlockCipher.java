package BrareBex;

/**
 * The LongBlockCipher provides a cipher working on 64 byte blocks.
 *
 */
class LongBlockCipher extends BlockCipher  {
  private KeystreamEngine engine = new KeystreamEngine();
    
  /**
   * Creates a new instance of the LongBlockCipher class.
   * 
   * @param key The key for the engine.
   * @param iv  The init vector for the engine.
    */
  LongBlockCipher(byte[] key, byte[] iv,int padding, int paddingChar, long seed, int mode) {
    super(iv, 64, 64, padding, paddingChar, 64);
    engine.init(key, iv, seed, mode);
    streamMode = true;
    supportsCounterMode = true;
    supportsMultiBlock = true;
  }
  
  @Override
  protected void processBlock() throws Exception {
    engine.nextBlock(block);
  }
}
