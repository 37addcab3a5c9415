/*
 * Adapts a family of hash engines, chosen by algorithm name, to the HashFunction interface.
 * setAlgorithm must run first, because it picks and resets the engine; until then update and reset
 * have no engine to call. Data is fed in blocks through update, and the block flagged as last
 * finishes the hash. The finished bytes stay in digestValue for getDigest until the next reset.
 * copy and clone build a new wrapper holding a clone of the engine, for the engine types copy
 * handles.
 */
package BrareBex;

public class MessageDigestWrapper implements HashFunction {
   
   /**
    * Null until setAlgorithm succeeds, and replaced on each later successful call.
    */
   private HashEngine digest;
   /**
    * Empty until a last block has been processed, and emptied again by reset.
    */
   private byte[] digestValue = new byte[0];

   public MessageDigestWrapper() {
   
   }
   
   @Override
   public void setAlgorithm(String algorithm) throws CryptoException {
      // Names are matched case-insensitively, so "SHA-256" and "sha256" select the same engine; a
      // null name throws NullPointerException here.
      String algLower = algorithm.toLowerCase();
      if (algLower.equals("sha1") || algLower.equals("sha-1"))
         digest = new Sha1Digest();
      else if (algLower.equals("md2"))
         digest = new Md2Digest();
      else if (algLower.equals("md4"))
         digest = new Md4Digest();
      else if (algLower.equals("md5"))
         digest = new Md5Digest();
      else if (algLower.equals("md5sha1"))
         digest = new Md5Sha1Digest();
      else if (algLower.equals("sha224") || algLower.equals("sha-224"))
         digest = new Sha224Digest();
      else if (algLower.equals("sha256") || algLower.equals("sha-256"))
         digest = new Sha256Digest();
      else if (algLower.equals("sha384") || algLower.equals("sha-384"))
         digest = new Sha384Digest();
      else if (algLower.equals("sha512") || algLower.equals("sha-512"))
         digest = new Sha512Digest();
      else if (algLower.equals("sha512/224") || algLower.equals("sha-512/224"))
         digest = new Sha512_224Digest();
      else if (algLower.equals("sha512/256") || algLower.equals("sha-512/256"))
         digest = new Sha512_256Digest();
      else if (algLower.equals("ripemd160") || algLower.equals("ripemd-160") || algLower.equals("md160"))
         digest = new Ripemd160Digest();
      else if (algLower.equals("sha3_224") || algLower.equals("sha3-224"))
         digest = new FrameBuffer();
      else if (algLower.equals("sha3_256") || algLower.equals("sha3-256"))
         digest = new WideConfig();
      else if (algLower.equals("sha3_384") || algLower.equals("sha3-384"))
         digest = new Keccak384Digest();
      else if (algLower.equals("sha3_512") || algLower.equals("sha3-512"))
         digest = new Keccak();
      else if (algLower.equals("keccak224")) {
         // Each keccak name reuses the engine class of the sha3 name of the same size and then
         // turns setShake on.
         digest = new FrameBuffer();
         ((FrameBuffer) digest).setShake(true);
      }
      else if (algLower.equals("keccak256")) {
         digest = new WideConfig();
         ((WideConfig) digest).setShake(true);
      }
      else if (algLower.equals("keccak384")) {
         digest = new Keccak384Digest();
         ((Keccak384Digest) digest).setShake(true);
      }
      else if (algLower.equals("keccak512")) {
         digest = new Keccak();
         ((Keccak) digest).setShake(true);
      }
      else if (algLower.equals("shake256"))
         digest = new Shake256Digest();
      else if (algLower.equals("shake128"))
         digest = new DefaultSettings();
      else if (algLower.equals("blake2b"))
         digest = new Blake2bDigest();
      else if (algLower.equals("blake2s"))
         digest = new Blake2sDigest();
      else
         throw new CryptoException("Could not create hash algorithm: \"" + algorithm + "\" not supported.");      
      // Reached only for a recognised name, because an unknown name throws above and leaves any
      // earlier engine in place.
      digest.reset();
   }

   @Override
   public void update(byte[] bytes, int offset, int length, boolean lastBlock) throws CryptoException {
      if (lastBlock) {
         // The last block goes to doFinal rather than update, and the finished hash is captured at
         // once. For example, two calls with lastBlock false followed by one with true hash all
         // three ranges.
         digest.doFinal(bytes, offset, length);
         digestValue = digest.getHash();
      } else {
         // Non-final blocks are only absorbed, so getDigest keeps returning the previous value
         // until a final block arrives.
         digest.update(bytes, offset, length, null, 0);
      }
   }

   @Override
   public void reset() throws CryptoException {
      // Clears both the engine state and the stored hash, so a finished digest cannot be read
      // after a reset.
      digest.reset();
      digestValue = new byte[0];
   }

   @Override
   public byte[] getDigest() {
      return digestValue;
   }

   @Override
   public HashFunction copy() throws DriverException {
      MessageDigestWrapper l = new MessageDigestWrapper();
      try {
         // Only MD5, SHA-1, SHA-256, SHA-512, RIPEMD-160, WideConfig and Keccak engines are
         // cloned. Any other engine, or a wrapper whose setAlgorithm was never called, throws a
         // DriverException, and the catch below wraps that in a second DriverException.
         if (digest instanceof Md5Digest)
            l.digest = (HashEngine)((Md5Digest) digest).clone();
         else if (digest instanceof Sha1Digest)
            l.digest =(HashEngine)((Sha1Digest) digest).clone();
         else if (digest instanceof Sha256Digest)
            l.digest = (HashEngine)((Sha256Digest) digest).clone();
         else if (digest instanceof Sha512Digest)
            l.digest = (HashEngine)((Sha512Digest) digest).clone();
         else if (digest instanceof Ripemd160Digest)
            l.digest = (HashEngine)((Ripemd160Digest) digest).clone();
         else if (digest instanceof WideConfig)
            l.digest = (HashEngine)((WideConfig) digest).clone();
         else if (digest instanceof Keccak)
            l.digest = (HashEngine)((Keccak) digest).clone();
         else
            throw new DriverException("Cannot create hash algorithm.");
      } catch (Exception e) {
         throw new DriverException(e);
      }
      // The copy's stored hash starts empty, because only the engine is cloned.
      return l;
   }
   
   @Override
   public Object clone() throws CloneNotSupportedException {
      // Delegates to copy, so clone fails for the same engine types that copy rejects.
      return copy();
   }

}
