package BrareBex;

/**
 * The BlowfishCipher provides a cipher for blowfish ciphertypes.
 *
 */
class BlowfishCipher extends BlockCipher {
  private int[] keySchedule = new int[18];
  private int[] sBox0 = new int[256];
  private int[] sBox1 = new int[256];
  private int[] sBox2 = new int[256];
  private int[] sBox3 = new int[256];

  /**
   * Creates a new instance of the BlowfishCipher class.
   *
   * @param keyData The bytes of the key to use.
   * @param ivData The bytes of the iv to use.
   */
  BlowfishCipher(byte[] keyData, byte[] ivData,int padding, int paddingChar, int mode) {
    super(ivData, 8, 8, padding, paddingChar, mode);
    BlowfishCore.initKey(keyData, keySchedule,
        sBox0,sBox1,sBox2,sBox3);
    supportsCounterMode = true;
    supportsMultiBlock = true;
  }
  
  @Override
  protected void processBlock() throws Exception {
    BlowfishCore
        .encrypt(block, keySchedule, sBox0, sBox1, sBox2,
            sBox3);
  }
}
