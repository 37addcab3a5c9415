package BrareBex;

class Aes256Cipher extends EncryptionScheme
{
    private final byte[] key;
    private final AesEngine cipher;
    private final boolean usesNewFormat;
    
    /**
     * Creates from key bytes
     * @param key The key
     */
    private Aes256Cipher(byte[] key, boolean usesNewFormat) throws Exception{
        this.cipher = new AesEngine();
        this.key = key;
        this.usesNewFormat = usesNewFormat;
    }
    
    /**
     * Create from key text (legacy format)
     * @param key The key text
     * @return Cipher from key
     * @throws Exception Invalid key
     */
    public static Aes256Cipher fromText(String key) throws Exception {
        //Derives a 48 byte key from the text; only the first 32 bytes
        //are used as the crypto key.
    	byte[] hash = deriveKey(key, 48);
    	byte[] kb = new byte[32];
    	System.arraycopy(hash, 0, kb, 0, 32);
        return new Aes256Cipher(kb, false);
    }
    
    /**
     * Create from key text
     * @param key The key text
     * @return Cipher from key
     * @throws Exception Invalid key
     */
    public static Aes256Cipher fromTextOrKey(String key) throws Exception {
        try{
            //Uses the decoded text as the key when it yields at least 32 bytes
            //(only the first 32 are used). Otherwise falls back to deriving
            //the key from the text.
            byte[] bytes = TextUtil.decode( key );
            if(null != bytes && 32 <= bytes.length){
                byte[] kb = new byte[32];
                System.arraycopy(bytes, 0, kb, 0, 32);
                return new Aes256Cipher(kb, true);
            }
        }catch(Exception cantDoHexKey){
        }
        return fromText(key);
    }
    
    /* (non-Javadoc)
     * @see BrareBex.EncryptionScheme#getName()
     */
    @Override
	public String getName( )
    {
    	return this.usesNewFormat ? "AES256PKNEW" :
    														  "AES256PK";
    }

    /* (non-Javadoc)
     * @see BrareBex.EncryptionScheme#encrypt(java.lang.String)
     */
    @Override
	public String encrypt( String plain ) throws Exception
    {
        byte[] b = TextUtil.getBytes( plain, "utf-8" );
        byte[] enc = cipher.encrypt( key, b );
        return TextUtil.encode( enc );
    }

    /* (non-Javadoc)
     * @see BrareBex.EncryptionScheme#decrypt(java.lang.String)
     */
    @Override
	public String decrypt( String base64Cipher ) throws Exception
    {
        byte[] b = TextUtil.decode( base64Cipher );
        byte[] plain = cipher.decrypt( key, b );
        return TextUtil.newString( plain, "utf-8" );
    }

    /* (non-Javadoc)
     * @see BrareBex.EncryptionScheme#reset()
     */
    @Override
	public void reset(){
    }
}
