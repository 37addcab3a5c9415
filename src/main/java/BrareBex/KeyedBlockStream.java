package BrareBex;

class KeyedBlockStream extends BlockStream {
    private BlockCipher cipher = new BlockCipher();

    KeyedBlockStream(byte[] password, byte[] username, int key, int size, long blockSize, int mode, int padding) throws CryptoException {
        super(username, 64, 64, key, size, 64);
        cipher.init(password, username, blockSize, mode, padding);
        enabled = true;
        active = true;
        ready = true;
    }

    @Override
    protected void processBlock() throws Exception {
        cipher.process(buffer);
    }
}
