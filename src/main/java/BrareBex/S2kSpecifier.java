package BrareBex;

/**
 * <p>
 * This class represents the string-to-key specifier for encrypting the
 * secret key.
 * </p>
 *
 */
public class S2kSpecifier extends PacketElement {

  /**
   * the S2K specifier type
   */
  private int s2kType;

  /**
   * the hash algorithm ID
   */
  private int hashAlgorithm;

  /**
   * the iteration count
   */
  private int iterationCount;

  /**
   * the parameters for Argon2
   */
  private Argon2Params argonParams = new Argon2Params();

  /**
   * the salt
   */
  private ByteBuilder salt = new ByteBuilder();

  /**
   * The description
   */
  private OutputBuffer description = new OutputBuffer();

  /**
   * Initializes a new instance of the S2kSpecifier class
   */
  public S2kSpecifier() {
    s2kType = 3; // iterated and salted
    hashAlgorithm = 2;
    iterationCount = 0x60; // encoded count

    salt.clear();
    KeyFileUtils.randomBytes(salt, 8);
  }

  /**
   * Parses this S2kSpecifier from the specified packet bytes, starting at
   * the specified offset
   *
   * @param packet the packet bytes to parse
   * @param offset the offset at which to start
   * @return the number of bytes this specifier takes
   * @throws DriverException if parsing fails
   */
  public int parse(byte[] packet, int offset) throws DriverException {
    if (packet == null || packet.length <= offset) {
      throw new DriverException(
              105, KeyFileUtils.errorMessage(
                  105));
    }

    int s2kBytes = 1, offset_ = offset;
    s2kType = packet[offset_++] & 0xff;

    if (s2kType == 4) {
      checkAvailable(packet, offset_, 19);

      // salt
      salt.set(ByteUtil.subArray(packet, offset_, 16), 16);
      offset_ += 16;

      // Parse args
      argonParams.passes = packet[offset_++] & 0xff;
      argonParams.parallelism = packet[offset_++] & 0xff;
      argonParams.memoryExponent = packet[offset_++] & 0xff;
      s2kBytes += 19;
    } else {
      if (s2kType >= 0) {
        checkAvailable(packet, offset_, 1);
        s2kBytes++;
        hashAlgorithm = packet[offset_++] & 0xff;
      }

      if (s2kType == 101) {
        // handle GNU extension that is signaled by the following conditions:
        // string-to-key-usage octet = 101
        if ((offset_ + 3) >= packet.length || !(packet[offset_] == 0x47 && packet[offset_ + 1] == 0x4e
            && packet[offset_ + 2] == 0x55 && packet[offset_ + 3] == 0x01)) {
          throw new DriverException(
                  112,
                  "Unknown GNU S2K Extension.");
        } else {
          // only s2kType and hashAlgorithm are set, exit here
          s2kBytes += 4;
          return s2kBytes;
        }
      }

      // read salt if present
      if (s2kType == 1 || s2kType == 3 || s2kType == 4) {
        checkAvailable(packet, offset_, 8);
        s2kBytes += 8;
        salt.set(ByteUtil.subArray(packet, offset_, 8), 8);
        offset_ += 8;
      }

      // read iteration count if present
      if (s2kType == 3) {
        checkAvailable(packet, offset_, 1);
        s2kBytes++;
        iterationCount = packet[offset_] & 0xff;
      }
    }

    return s2kBytes;
  }

  private static void checkAvailable(byte[] packet, int offset, int count) throws DriverException {
    if (offset < 0 || packet.length - offset < count) {
      throw new DriverException(
              105, KeyFileUtils.errorMessage(
                  105));
    }
  }

  /**
   * Writes this S2kSpecifier into the specified packet output stream
   *
   * @param packet the packet to write into
   * @throws DriverException if writing fails
   */
  public void write(OutputBuffer packet)
      throws DriverException {
    packet.writeByte((byte) (s2kType & 0xff));

    if (s2kType == 4) {
      packet.write(salt.getBytes(), 16);
      packet.writeByte((byte) (argonParams.passes & 0xff));
      packet.writeByte((byte) (argonParams.parallelism & 0xff));
      packet.writeByte((byte) (argonParams.memoryExponent & 0xff));
      return;
    }

    else if (this.s2kType >= 0) {
      packet.writeByte((byte) (hashAlgorithm & 0xff));
    }

    if (s2kType == 101) {
      // handle GNU extension that is signaled by the following conditions:
      // string-to-key-usage octet = 101
      packet.append("GNU");
      packet.writeByte((byte) 0x01);
      return;
    }

    if (s2kType >= 1) {
      packet.write(salt.getBytes(), 8);
    }

    if (s2kType == 3) {
      packet.writeByte((byte) (iterationCount & 0xff));
    }
  }

  /**
   * Sets the S2kSpecifier fields
   *
   * @param s2kType_ the S2K ID
   * @param id_ the hash algorithm ID
   * @param iterations_ the iteration count
   * @param salt_ the salt
   * @param length the salt length in the byte array.
   */
  public void setFields(int s2kType_, int id_, int iterations_, byte[] salt_, int length) {
    setValues(s2kType_, id_, iterations_);
    salt.set(salt_, length);
  }

  public void setValues(int s2kType_, int id_, int iterations_) {
    this.s2kType = s2kType_;
    hashAlgorithm = id_;
    iterationCount = iterations_;
  }

  public void setArgonParams(int passes, int parallelism, int memorySizekB) {
    argonParams.passes = passes;
    argonParams.parallelism = parallelism;
    argonParams.memoryExponent = memorySizekB;
  }

  public void setType(int type) {
    s2kType = type;
  }

  /**
   * Replaces the salt with 16 new random bytes.
   */
  public void reset() {
    salt.clear();
    KeyFileUtils.randomBytes(salt, 16);
  }

  /**
   * Checks if the GPG-specific "dummy" S2K is in use
   * @return true if the GPG-specific S2K is in use
   */
  public boolean isGnuDummy() {
    return s2kType == 101;
  }

  /**
   * Derives a passphrase key of the specified length from this
   * specifier and the given passphrase
   * @param keyBuf the buffer to write the derived key to
   * @param passphrase the passphrase to use in derivation
   * @param keyBits the number of bits the key should have
   * @throws CryptoException if crypto operations fail
   */
  public void deriveKey(ByteBuilder keyBuf, String passphrase, int keyBits)
      throws CryptoException {
    ByteBuilder passphraseBytes = new ByteBuilder();

    if (this.s2kType == 4) {
      if (salt.length() != 16) {
        throw new DriverException(
            111,
            "Invalid salt length for Argon2.");
      }

      KeyFileUtils.appendPassphrase(passphraseBytes, passphrase);

      byte[] derivedBytes = HashFunction.argon2(2, passphraseBytes.getBytes(), salt.getBytes(), argonParams.passes,
          1 << argonParams.memoryExponent, argonParams.parallelism, (keyBits + 7) / 8);

      keyBuf.append(derivedBytes, derivedBytes.length);
      return;
    }

    if (this.s2kType >= 1) {
      passphraseBytes.set(salt.getBytes(), salt.length());
    }

    KeyFileUtils.appendPassphrase(passphraseBytes, passphrase);
    ByteBuilder derivedKey = new ByteBuilder();

    byte[] zeroesPrefix = new byte[0];

    // see if we have enough bytes already
    while (derivedKey.length() * 8 < keyBits) {
      // a fresh hash for each block
      HashFunction hash = KeyFileUtils.createHash(hashAlgorithm);

      KeyFileUtils.update(hash, zeroesPrefix, zeroesPrefix.length);

      KeyFileUtils.update(hash, passphraseBytes.getBytes(), passphraseBytes.length());

      // hash the salted passphrase repeatedly up to the iteration count
      if (this.s2kType == 3) {
        int totalToProcess = this.effectiveCount() - passphraseBytes.length();

        while (totalToProcess > 0) {
          int len = (passphraseBytes.length() > totalToProcess) ? totalToProcess
              : passphraseBytes.length();

          KeyFileUtils.updateRange(hash, passphraseBytes.getBytes(), 0, len);

          totalToProcess -= passphraseBytes.length();
        }
      }

      KeyFileUtils.finishHash(hash, workBuffer, 0);
      KeyFileUtils.appendDigest(hash, derivedKey);

      // use more zeroes next time
      int newZeroCount = zeroesPrefix.length + 1;
      zeroesPrefix = new byte[newZeroCount];
    }

    // output the key
    keyBuf.append(derivedKey.getBytes(), (keyBits + 7) / 8);

    return;
  }

  private int effectiveCount() {
    if (this.iterationCount >= 256) {
      return this.iterationCount;
    }

    return (16 + (this.iterationCount & 0xf)) << ((this.iterationCount >> 4) + 6);
  }

  @Override
  public String toString() {
    description.clear();

    if (s2kType == 4) {
      description.start("Type: Argon2");
      description.append(", Salt: ");
      KeyFileUtils.appendHex(salt.getBytes(), salt.length(), description);
      description.append(", Iterations: ");
      description.appendInt(argonParams.passes);
      description.append(", Parallelism: ");
      description.appendInt(argonParams.parallelism);
      description.append(", EncodedM: ");
      description.appendInt(argonParams.memoryExponent);
      return description.asString();
    }

    description.start("Type: ");

    if (s2kType == 0) {
      description.append("Simple S2K");
    } else if (s2kType == 1) {
      description.append("Salted S2K");
    } else if (s2kType == 3) {
      description.append("Iterated and Salted S2K");
    } else if (s2kType == 101) {
      description.append("GNU dummy S2K");
      return description.asString();
    } else {
      return "Unknown S2K";
    }

    if (s2kType >= 0) {
      description.append(", Hash: ");
      description.append(KeyFileUtils.hashName(hashAlgorithm));
    }

    if (s2kType >= 1) {
      description.append(", Salt: ");
      KeyFileUtils.appendHex(salt.getBytes(), salt.length(), description);
    }

    if (s2kType == 3) {
      description.append(", Count: ");
      description.appendInt(iterationCount);
      description.append(", real is: ");
      description.appendInt(effectiveCount());
    }

    return description.asString();
  }

  /**
   * Copies the supplied S2kSpecifier to this one
   * @param n the specifier to copy
   */
  public void copyFrom(S2kSpecifier n) {
    s2kType = n.s2kType;
    hashAlgorithm = n.hashAlgorithm;
    iterationCount = n.iterationCount;
    argonParams.passes = n.argonParams.passes;
    argonParams.parallelism = n.argonParams.parallelism;
    argonParams.memoryExponent = n.argonParams.memoryExponent;

    salt.copyFrom(n.salt);
    description.copyFrom(n.description);
  }
}
