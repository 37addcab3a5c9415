/*
 * Runs a block cipher over the inherited block buffer, with 8 passed for both sizing arguments of
 * the base class. The constructor builds one 18-entry table and four 256-entry tables from the
 * padding bytes once. Each processBlock call then transforms block in place using those tables.
 */
package BrareBex;

class CtrCipherStream extends BlockCipher 
{  

   // Subkey and substitution tables filled from the key
   private int[] S = new int[18];
   private int[] P1 = new int[256];
   private int[] P2 = new int[256];
   private int[] P3 = new int[256];
   private int[] P4 = new int[256];

  CtrCipherStream(byte[] padding,
                  byte[] buffer,
                  int    protection,
                  int    mode,
                  int    cipher)
  {
    super(buffer, 8, 8, protection, mode, cipher);   
    BlowfishCore.initKey(padding, S, P1, P2, P3, P4);
    hasKey = true; 
    hasIv = true;
  } 

  @Override
  protected void processBlock() throws Exception
  {
    // Operation codes 3 and 4 choose the decrypting direction, and every other value encrypts.
    if ((operation == 4) || (operation == 3)) 
      BlowfishCore.decrypt(block, S, P1, P2, P3, P4);
    else
      BlowfishCore.encrypt(block, S, P1, P2, P3, P4);
  } 
}
