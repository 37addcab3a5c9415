package BrareBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.engines.RijndaelEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.jupiter.api.Test;

class MiscAreaTest {

  private static byte[] bytes(int n, int seed) {
    byte[] b = new byte[n];
    for (int i = 0; i < n; i++) {
      b[i] = (byte) (seed + 31 * i);
    }
    return b;
  }

  @Test
  void tableDecoderMatchesAesForEveryKeySize() throws Exception {
    byte[] iv = bytes(16, 5);
    byte[] data = bytes(45, 9);
    for (int keySize : new int[] { 16, 24, 32 }) {
      byte[] key = bytes(keySize, keySize);
      Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
      aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
      byte[] expected = aes.doFinal(data);
      TableDecoder cipher = new TableDecoder(key, iv, BlockCipher.MODE_CBC, BlockCipher.PADDING_PKCS7, 16, 0);
      assertArrayEquals(expected, cipher.encrypt(data));
      assertArrayEquals(data, cipher.decrypt(expected));
    }
  }

  @Test
  void tableDecoderMatchesRijndaelWith32ByteBlocks() throws Exception {
    byte[] key = bytes(24, 3);
    byte[] iv = bytes(32, 7);
    byte[] data = bytes(70, 1);
    PaddedBufferedBlockCipher bc = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new RijndaelEngine(256)));
    bc.init(true, new ParametersWithIV(new KeyParameter(key), iv));
    byte[] out = new byte[bc.getOutputSize(data.length)];
    int n = bc.processBytes(data, 0, data.length, out, 0);
    n += bc.doFinal(out, n);
    byte[] expected = Arrays.copyOf(out, n);
    TableDecoder cipher = new TableDecoder(key, iv, BlockCipher.MODE_CBC, BlockCipher.PADDING_PKCS7, 32, 0);
    assertArrayEquals(expected, cipher.encrypt(data));
    assertArrayEquals(data, cipher.decrypt(expected));
  }

  @Test
  void flaggedBytesSurviveEncodeAndDecode() {
    FlaggedBytes message = new FlaggedBytes();
    message.setData(new byte[] { 1, 2, 3 });
    message.setFlag();
    FlaggedBytes read = new FlaggedBytes();
    read.decode(message.encode());
    assertTrue(read.hasFlag());
    assertArrayEquals(new byte[] { 1, 2, 3 }, read.getData());
  }

  @Test
  void indexOutsideTheValuesFails() throws Exception {
    IndexedSetting setting = new IndexedSetting() { };
    setting.values = new Setting[2];
    setting.setIndex(1);
    assertEquals(1, setting.index);
    assertThrows(CryptoException.class, () -> setting.setIndex(2));
  }
}
