/*
 * Adapts a SalsaKeystream to BlockCipher. The constructor initialises the keystream from the
 * password, username and block settings and marks this cipher as a keyed stream mode with an IV,
 * and each block is passed to the keystream's process.
 */
package BrareBex;

class KeyedBlockStream extends BlockCipher {
    private SalsaKeystream cipher = new SalsaKeystream();

    KeyedBlockStream(byte[] password, byte[] username, int key, int size, long blockSize, int mode, int padding) throws CryptoException {
        super(username, 64, 64, key, size, 64);
        cipher.init(password, username, blockSize, mode, padding);
        streamMode = true;
        hasKey = true;
        hasIv = true;
    }

    @Override
    protected void processBlock() throws Exception {
        cipher.process(block);
    }
}
