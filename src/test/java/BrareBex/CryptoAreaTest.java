package BrareBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.MessageDigest;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class CryptoAreaTest {

    private static byte[] hash(HashEngine engine, byte[] data, int chunk) {
        engine.reset();
        int pos = 0;
        while (data.length - pos > chunk) {
            engine.update(data, pos, chunk, null, 0);
            pos += chunk;
        }
        engine.doFinal(data, pos, data.length - pos);
        return engine.getHash();
    }

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }

    @Test
    void keccakSpongesMatchTheJdkSha3InAnyChunking() throws Exception {
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        Object[][] cases = { { new FrameBuffer(), "SHA3-224" }, { new WideConfig(), "SHA3-256" },
                { new Keccak384Digest(), "SHA3-384" }, { new Keccak(), "SHA3-512" } };
        for (Object[] c : cases) {
            HashEngine engine = (HashEngine) c[0];
            MessageDigest jdk = MessageDigest.getInstance((String) c[1]);
            for (int len : new int[] { 0, 3, 200, 1000 }) {
                byte[] msg = java.util.Arrays.copyOf(data, len);
                byte[] expected = jdk.digest(msg);
                assertArrayEquals(expected, hash(engine, msg, 1000), c[1] + " len " + len);
                assertArrayEquals(expected, hash(engine, msg, 7), c[1] + " len " + len + " in 7-byte blocks");
            }
        }
    }

    @Test
    void sha3PadsAMessageEndingOneByteShortOfTheRateWith0x86() throws Exception {
        // 135 bytes leave rate-1 bytes in SHA3-256's last block: 0x06 and 0x80 share one byte
        byte[] msg = new byte[135];
        assertArrayEquals(MessageDigest.getInstance("SHA3-256").digest(msg), hash(new WideConfig(), msg, 64));
        assertArrayEquals(MessageDigest.getInstance("SHA3-512").digest(new byte[71]),
                hash(new Keccak(), new byte[71], 64));
    }

    @Test
    void keccakAndShakePaddingGiveTheirKnownVectors() {
        WideConfig keccak256 = new WideConfig();
        keccak256.setShake(true);
        assertEquals("c5d2460186f7233c927e7db2dcc703c0e500b653ca82273b7bfad8045d85a470",
                hex(hash(keccak256, new byte[0], 64)));
        DefaultSettings shake128 = new DefaultSettings();
        assertEquals("7f9c2ba4e88f827d616045507605853ed73b8093f6efbc88eb1a6eacfa66ef26",
                hex(hash(shake128, new byte[0], 64)));
        assertEquals("46b9dd2b0ba88d13233b3feb743eeb243fcd52ea62b81b82b50c27646ed5762f"
                + "d75dc4ddd8c0f200cb05019d67b592f6fc821c49479ab48640292eacb3b7c4be",
                hex(hash(new Shake256Digest(), new byte[0], 64)));
    }

    @Test
    void blockCipherModesMatchTheJdkCiphers() throws Exception {
        byte[] key = HexFormat.of().parseHex("0123456789abcdeffedcba987654321089abcdef01234567");
        byte[] iv = HexFormat.of().parseHex("1122334455667788");
        byte[] msg = "Blowfish and triple DES, twenty-nine".getBytes("UTF-8");
        javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "Blowfish"),
                new javax.crypto.spec.IvParameterSpec(iv));
        byte[] enc = new BlowfishCipher(key, iv, BlockCipher.MODE_CBC, BlockCipher.PADDING_PKCS7, 8).encrypt(msg);
        assertArrayEquals(jdk.doFinal(msg), enc);
        // CBC decryption runs the inverse rounds
        assertArrayEquals(msg, new CtrCipherStream(key, iv, BlockCipher.MODE_CBC, BlockCipher.PADDING_PKCS7, 8).decrypt(enc));
        jdk = javax.crypto.Cipher.getInstance("DESede/CFB8/NoPadding");
        jdk.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"),
                new javax.crypto.spec.IvParameterSpec(iv));
        KeyedCipher des = new KeyedCipher(key, iv, BlockCipher.MODE_CFB, BlockCipher.PADDING_NONE, 1);
        assertArrayEquals(jdk.doFinal(msg), des.encrypt(msg));
        assertArrayEquals(msg, des.decrypt(des.encrypt(msg)));
    }

    @Test
    void byteProcessorVerifiesOnlyWithThePassword() throws Exception {
        ByteProcessor codec = new ByteProcessor();
        byte[] enc = codec.encrypt("payroll".getBytes("UTF-8"), "pa55", 256);
        assertNotEquals(hex(enc), hex(codec.encrypt("payroll".getBytes("UTF-8"), "pa55", 256)), "random salt");
        org.junit.jupiter.api.Assertions.assertTrue(codec.verify(enc, "payroll".getBytes("UTF-8"), "pa55"));
        org.junit.jupiter.api.Assertions.assertFalse(codec.verify(enc, "payroll".getBytes("UTF-8"), "other"));
        org.junit.jupiter.api.Assertions.assertFalse(codec.verify(enc, "payrolL".getBytes("UTF-8"), "pa55"));
    }

    private static byte[] filterDecrypt(String alg, byte[] key, byte[] ivAndData) {
        DecryptionFilter filter = new DecryptionFilter();
        AliasTracker keyBuf = new AliasTracker();
        keyBuf.appendAll(key);
        filter.init(null, keyBuf, alg);
        String text = java.util.Base64.getEncoder().encodeToString(ivAndData);
        filter.writeHeader(text.substring(0, 8)); // the IV arrives in parts
        filter.writeHeader(text.substring(8));
        filter.finish();
        return filter.getResult();
    }

    @Test
    void decryptionFilterTakesTheIvFirstThenDecrypts() throws Exception {
        byte[] msg = "worker 42, net pay 1234.56".getBytes("UTF-8");
        byte[] key = new byte[32];
        byte[] iv = new byte[12];
        key[0] = 7;
        iv[0] = 9;
        javax.crypto.Cipher gcm = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        gcm.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.GCMParameterSpec(128, iv));
        byte[] enc = gcm.doFinal(msg);
        byte[] data = java.util.Arrays.copyOf(iv, 12 + enc.length);
        System.arraycopy(enc, 0, data, 12, enc.length);
        assertArrayEquals(msg, filterDecrypt("AES256-GCM", key, data));
        data[data.length - 1] ^= 1;
        assertThrows(CryptoException.class, () -> filterDecrypt("AES256-GCM", key, data), "a changed tag is refused");
        assertThrows(CryptoException.class, () -> filterDecrypt("AES128", key, data), "key length must fit AES128");
        // two-key triple DES: K1 K2 K1
        byte[] key16 = HexFormat.of().parseHex("0123456789abcdeffedcba9876543210");
        byte[] key24 = HexFormat.of().parseHex("0123456789abcdeffedcba98765432100123456789abcdef");
        javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key24, "DESede"),
                new javax.crypto.spec.IvParameterSpec(iv, 0, 8));
        enc = des.doFinal(msg);
        byte[] desData = java.util.Arrays.copyOf(iv, 8 + enc.length);
        System.arraycopy(enc, 0, desData, 8, enc.length);
        assertArrayEquals(msg, filterDecrypt("3DES", key16, desData));
    }

    @Test
    void s2kParsesAnIteratedSpecifierAndHashesTheDecodedCount() throws Exception {
        byte[] packet = HexFormat.of().parseHex("ff03080102030405060708ee");
        S2kSpecifier s2k = new S2kSpecifier();
        assertEquals(11, s2k.parse(packet, 1));
        ByteBuilder key = new ByteBuilder();
        s2k.deriveKey(key, "secret", 256);
        // 0xee encodes (16 + 14) << (14 + 6) bytes of salt and passphrase, repeated
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] unit = HexFormat.of().parseHex("0102030405060708" + HexFormat.of().formatHex("secret".getBytes("UTF-8")));
        for (long done = 0, count = 30L << 20; done < count; done += unit.length) {
            sha.update(unit, 0, (int) Math.min(unit.length, count - done));
        }
        assertArrayEquals(sha.digest(), key.getBytes());
        assertThrows(DriverException.class, () -> s2k.parse(HexFormat.of().parseHex("0308010203"), 0));
    }

    @Test
    void ideaEncryptsTheKnownVectorAndTheInverseKeyDecrypts() {
        byte[] key = HexFormat.of().parseHex("00010002000300040005000600070008");
        byte[] block = HexFormat.of().parseHex("0000000100020003");
        short[] enc = new short[52];
        IdeaCipher.expandKey(key, enc);
        IdeaCipher.cipherBlock(block, enc);
        assertEquals("11fbed2b01986de5", hex(block));
        short[] dec = new short[52];
        IdeaCipher.invertKey(key, dec);
        IdeaCipher.cipherBlock(block, dec);
        assertEquals("0000000100020003", hex(block));
    }

    @Test
    void encryptionSchemesRoundTripAndRefuseAnotherKey() throws Exception {
        for (String name : new String[] { "AES256", "AES256PK", "PASSWORD" }) {
            EncryptionScheme scheme = EncryptionScheme.create(name, "s3cret key");
            assertEquals(name, scheme.getName());
            String enc = scheme.encrypt("Grüße, workers");
            assertNotEquals(enc, scheme.encrypt("Grüße, workers"), "random IV per message");
            assertEquals("Grüße, workers", scheme.decrypt(enc));
            // a wrong key fails the padding check, or (rarely, when the padding happens to fit) gives other text
            String other;
            try {
                other = EncryptionScheme.create(name, "other key").decrypt(enc);
            } catch (Exception expected) {
                other = null;
            }
            assertNotEquals("Grüße, workers", other);
        }
    }

    @Test
    void aes256PkNewUsesADecodedKeyAsIs() throws Exception {
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++) {
            key[i] = (byte) i;
        }
        EncryptionScheme scheme = EncryptionScheme.create("AES256PKNEW", TextUtil.encode(key));
        assertEquals("AES256PKNEW", scheme.getName());
        byte[] data = TextUtil.decode(scheme.encrypt("abc"));
        javax.crypto.Cipher jdk = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(data, 0, 16));
        assertEquals("abc", new String(jdk.doFinal(data, 16, data.length - 16), "UTF-8"));
        // text that does not decode to 32 bytes falls back to the legacy key
        assertEquals("AES256PK", EncryptionScheme.create("AES256PKNEW", "short").getName());
    }

    @Test
    void streamCoresGiveTheRc4AndSalsa20KeystreamsFromTheCounter() throws Exception {
        byte[] key = HexFormat.of().parseHex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f");
        byte[] msg = "RC4 over 8-byte blocks, 29 b".getBytes("UTF-8");
        javax.crypto.Cipher rc4 = javax.crypto.Cipher.getInstance("ARCFOUR");
        rc4.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
        assertArrayEquals(rc4.doFinal(msg), new CipherStream(key, null, BlockCipher.MODE_CBC, BlockCipher.PADDING_NONE).encrypt(msg));
        // the keystream from block 1 on is the keystream of block 0 less its first 64 bytes
        byte[] iv = HexFormat.of().parseHex("0001020304050607");
        byte[] whole = new KeyedBlockStream(key, iv, BlockCipher.MODE_CTR, BlockCipher.PADDING_NONE, 0L, 20, 8).encrypt(new byte[100]);
        byte[] tail = new KeyedBlockStream(key, iv, BlockCipher.MODE_CTR, BlockCipher.PADDING_NONE, 1L, 20, 8).encrypt(new byte[36]);
        assertArrayEquals(java.util.Arrays.copyOfRange(whole, 64, 100), tail);
        assertThrows(CryptoException.class, () -> new KeyedBlockStream(key, iv, BlockCipher.MODE_CTR, BlockCipher.PADDING_NONE, 0L, 20, 12));
    }

    private static final String KEY = "-----BEGIN PGP PUBLIC KEY BLOCK-----\n\n"
            + "mDMEaxsjCRYJKwYBBAHaRw8BAQdAbs+bw8lIaNAzMP1T4LGpr0IZcfrnsRD81bpb\n"
            + "kksB7Hq0HFRlc3QgV29ya2VyIDx0d0BleGFtcGxlLmNvbT6IkAQTFggAOBYhBFSZ\n"
            + "wYLkjOKDlZp+hg3nsJlAwneLBQJrGyMJAhsDBQsJCAcCBhUKCQgLAgQWAgMBAh4B\n"
            + "AheAAAoJEA3nsJlAwneLk24BALUlSEwiOCXGK+s7vcYErkHZcqe3I7pOXJEqAGoS\n"
            + "0GH8AP9x1c9VOLtiK6ShrH8RXlES6AOwVBJAYl4VpYoJnNC6BQ==\n"
            + "=U8Al\n-----END PGP PUBLIC KEY BLOCK-----\n";

    @Test
    void keyRingFindsAnArmoredKeyByUserIdKeyIdOrFingerprintAndChecksTheArmorCrc() throws Exception {
        byte[] pub = KEY.getBytes("US-ASCII");
        KeyRing ring = new KeyRing();
        ring.loadKeys(pub, pub.length, new byte[0], 0);
        String fpr = "5499C182E48CE283959A7E860DE7B09940C2778B";
        assertEquals("pub " + fpr + " Test Worker <tw@example.com>\n", ring.toString());
        assertEquals(ring.findKey("worker"), ring.findKey("0x0DE7B09940C2778B"));
        assertEquals(ring.findKey(fpr.toLowerCase()), ring.findKey("40C2778B"));
        org.junit.jupiter.api.Assertions.assertNotNull(ring.findKey("worker"));
        org.junit.jupiter.api.Assertions.assertNull(ring.findKey("nobody"));
        byte[] bad = KEY.replace("=U8Al", "=U8Am").getBytes("US-ASCII");
        assertThrows(DriverException.class, () -> ring.loadKeys(bad, bad.length, new byte[0], 0));
    }
}
