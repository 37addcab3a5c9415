package BrareBex;

/**
BlockCipher with three key schedules
*/
class KeyedCipher extends BlockCipher {
  private int keyA[], keyB[], keyC[];

  /**
  Expands the first two 8-byte parts of the key into subkeys; the third
  subkey comes from a 24-byte key or repeats the first one.
  */
  KeyedCipher(byte[] key, byte skew[], int outMode, int ALWAYS_BASE, int reqRate) {
    super(skew, 8, 8, outMode, ALWAYS_BASE, reqRate);

    keyA = new int[32];
    keyB = new int[32];
    keyC = new int[32];

    KeySchedule.expand(key, 0, keyA);
    KeySchedule.expand(key, 8, keyB);
    if(key.length == 24){
      keyC = new int[32];
      KeySchedule.expand(key, 16, keyC);
    }else{
      keyC = keyA;
    }
    hasKey = true;
    hasIv = true;
  }

  /**
  Process the current block with the three subkeys
  */
  @Override
  protected void processBlock() throws Exception {
    DesEngine.cryptBlock(block, keyA, keyB, keyC);
  }
}
