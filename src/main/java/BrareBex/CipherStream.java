/*
 * Adapts an Rc4Engine, keyed once in the constructor, to the BlockCipher framework: each block is
 * passed through that engine in stream mode.
 */
package BrareBex;

class CipherStream extends BlockCipher {
    private Rc4Engine cipher = new Rc4Engine();

    CipherStream(byte[] key, byte[] salt, int n, int r) {
        super(salt, 8, 8, n, r, 8);

        cipher.init(key);
        hasKey = true;
        hasIv = true;
        streamMode = true;
    }

    @Override
    protected void processBlock() throws Exception {
        CipherUtils.apply(block, cipher);
    }
}
