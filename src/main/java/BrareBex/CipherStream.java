package BrareBex;

class CipherStream extends BlockCipher {
    private AesCipher cipher = new AesCipher();

    CipherStream(byte[] key, byte[] salt, int n, int r) {
        super(salt, 8, 8, n, r, 8);

        cipher.init(key);
        ready = true;
        padded = true;
        streaming = true;
    }

    @Override
    protected void process() throws Exception {
        CipherUtils.apply(data, cipher);
    }
}
