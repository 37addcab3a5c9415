package BrareBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads and writes text files, AES-256-CBC encrypted when the crypto has encryption on: the file then holds a
 * 32-byte salt (its first 16 bytes are the IV) followed by the cipher text.
 */
class SecureFile {

  /** encoding 2: UTF-8; other values: ISO-8859-1. */
  public static String readFile(DefaultCrypto crypto, String path, int encoding) throws Exception {
    byte[] data = Files.readAllBytes(Paths.get(path));
    if (crypto != null && crypto.encrypted) {
      data = cipher(Cipher.DECRYPT_MODE, crypto.key, data).doFinal(data, 32, data.length - 32);
    }
    return new String(data, charset(encoding));
  }

  public static void writeFile(DefaultCrypto crypto, String value, String path, int encoding, boolean append)
      throws Exception {
    if (crypto != null && crypto.encrypted) {
      String text = append && SystemHelper.fileExists(path) ? readFile(crypto, path, encoding) + value : value;
      byte[] enc = cipher(Cipher.ENCRYPT_MODE, crypto.key, crypto.salt).doFinal(text.getBytes(charset(encoding)));
      byte[] out = Arrays.copyOf(crypto.salt, 32 + enc.length);
      System.arraycopy(enc, 0, out, 32, enc.length);
      Files.write(Paths.get(path), out);
    } else if (append) {
      Files.write(Paths.get(path), value.getBytes(charset(encoding)), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    } else {
      Files.write(Paths.get(path), value.getBytes(charset(encoding)));
    }
  }

  private static Cipher cipher(int mode, byte[] key, byte[] salt) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(salt, 0, 16));
    return cipher;
  }

  private static Charset charset(int encoding) {
    return encoding == 2 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
  }
}
