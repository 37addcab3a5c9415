package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric cipher on javax.crypto. The type picks the algorithm (0 AES, 3 DES, 8 triple DES); the mode the
 * operation as for the block ciphers (1, 2 encrypt and 3, 4 decrypt; ECB for 1 and 3, CBC for 2 and 4), with PKCS#5
 * padding. Data goes through process() in chunks, or from the input to the output stream with run().
 */
public class FieldBase
{
  /** A 16-byte triple DES key is used as K1 K2 K1. */
  public static final int FLAG_TWO_KEY = 0x40;
  /** An 8-byte triple DES key is used as K1 K1 K1. */
  public static final int FLAG_ONE_KEY = 0x80;
  protected static final int CHAIN_GCM = 6;

  private final Object syncRoot;
  private int type;
  private int mode = 2;
  private int flags;
  private byte[] key;
  private byte[] iv;
  private InputStream input;
  private OutputStream output;
  private Cipher cipher;
  protected int keyBits;
  protected int chainMode = -1;
  protected boolean authenticated;
  protected int tagBits = 128;

  /**
   * @param owner    the component the cipher works for
   * @param syncRoot the lock that process() and run() hold
   * @param type     the algorithm
   */
  public FieldBase(Object owner, Object syncRoot, int type) {
    this.syncRoot = syncRoot == null ? this : syncRoot;
    this.type = type;
  }

  public void setType(int type) {
    this.type = type;
    cipher = null;
  }

  public void setMode(int mode) {
    if (mode < 1 || mode > 4) {
      throw new CryptoException("Invalid cipher mode: " + mode + ".");
    }
    this.mode = mode;
    cipher = null;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setKey(byte[] key) {
    this.key = key == null ? null : key.clone();
    cipher = null;
  }

  public void setIv(byte[] iv) {
    this.iv = iv == null ? null : iv.clone();
    cipher = null;
  }

  public void setInput(InputStream input) {
    this.input = input;
  }

  public void setOutput(OutputStream output) {
    this.output = output;
  }

  /**
   * Encrypts or decrypts the next chunk; the last chunk finishes the padding (or checks the tag) and the next call
   * starts a new message.
   */
  public byte[] process(byte[] data, boolean last) {
    synchronized (syncRoot) {
      try {
        if (cipher == null) {
          cipher = start();
        }
        byte[] out = last ? cipher.doFinal(data) : cipher.update(data);
        if (last) {
          cipher = null;
        }
        return out == null ? new byte[0] : out;
      } catch (GeneralSecurityException e) {
        cipher = null;
        throw new CryptoException("Unable to " + (mode > 2 ? "decrypt" : "encrypt") + " the data: " + e.getMessage());
      }
    }
  }

  /**
   * Encrypts or decrypts the whole input stream to the output stream.
   */
  public void run() throws IOException {
    if (input == null || output == null) {
      throw new CryptoException("The input and the output must be set.");
    }
    synchronized (syncRoot) {
      byte[] buffer = new byte[4096];
      int read;
      while ((read = input.read(buffer)) > 0) {
        output.write(process(Arrays.copyOf(buffer, read), false));
      }
      output.write(process(new byte[0], true));
      output.flush();
    }
  }

  private Cipher start() throws GeneralSecurityException {
    String algorithm = type == 0 ? "AES" : type == 3 ? "DES" : type == 8 ? "DESede" : null;
    if (algorithm == null) {
      throw new CryptoException("Unsupported cipher algorithm: " + type + ".");
    }
    if (key == null) {
      throw new CryptoException("No key is set.");
    }
    if (keyBits != 0 && key.length * 8 != keyBits) {
      throw new CryptoException("The key must be " + keyBits + " bits, but it is " + key.length * 8 + " bits.");
    }
    boolean gcm = chainMode == CHAIN_GCM;
    if (authenticated != gcm || (gcm && type != 0)) {
      throw new CryptoException("Authenticated encryption needs AES in GCM mode.");
    }
    boolean ecb = !gcm && (mode == 1 || mode == 3);
    Cipher c = Cipher.getInstance(algorithm + (gcm ? "/GCM/NoPadding" : ecb ? "/ECB/PKCS5Padding" : "/CBC/PKCS5Padding"));
    int op = mode > 2 ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
    SecretKeySpec spec = new SecretKeySpec(type == 8 ? tripleDesKey() : key, algorithm);
    if (ecb) {
      c.init(op, spec);
    } else if (iv == null) {
      throw new CryptoException("No IV is set.");
    } else {
      c.init(op, spec, gcm ? new GCMParameterSpec(tagBits, iv) : new IvParameterSpec(iv));
    }
    return c;
  }

  private byte[] tripleDesKey() {
    if (key.length == 16 && (flags & FLAG_TWO_KEY) != 0) {
      byte[] full = Arrays.copyOf(key, 24);
      System.arraycopy(key, 0, full, 16, 8);
      return full;
    }
    if (key.length == 8 && (flags & FLAG_ONE_KEY) != 0) {
      byte[] full = new byte[24];
      for (int i = 0; i < 24; i += 8) {
        System.arraycopy(key, 0, full, i, 8);
      }
      return full;
    }
    return key;
  }
}
