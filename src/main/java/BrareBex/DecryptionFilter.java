/*
 * Decrypts data with AES, DES or Triple DES, chosen by the algorithm name passed to init, which
 * also builds the cipher, sets its key and fixes the IV length. Incoming text arrives through
 * writeHeader, which converts it to bytes and queues them. processBlocks takes the first ivLen
 * queued bytes as the IV and sends the rest, along with later chunks, to the cipher. finish
 * flushes the last block. Output goes to the DataWriter as text when one was given, otherwise it
 * collects for getResult, while decrypt is a separate path that reads the IV from a stream.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DecryptionFilter extends CryptoFilterBase {
   /**
    * Receives decrypted text; when null, decrypted bytes collect in xorResult instead.
    */
   private DataWriter writer;

   private TypedEntry des;
   private AesCipher aes;
   private BinaryField TripleDES;

   /**
    * IV size in bytes, set by init: 16 for AES, 12 for AES in GCM, 8 for DES and Triple DES.
    */
   private int ivLen;
   /**
    * Bytes queued by writeHeader that processBlocks has not consumed yet, the IV first and then
    * cipher data.
    */
   private AliasTracker ivBuf = new AliasTracker();
   /**
    * Decrypted text kept only for the trace message in finish.
    */
   private StringBuilderLike resultBuf = new StringBuilderLike();
   /**
    * 0 while IV bytes are still being gathered into xor, 1 once the IV is set and data flows to
    * the cipher.
    */
   private int state;
   /**
    * Gathers the IV across writeHeader calls until it holds ivLen bytes.
    */
   private AliasTracker xor = new AliasTracker();
   /**
    * Decrypted bytes returned by getResult when no writer was given.
    */
   private ByteCollector xorResult = new ByteCollector();

   public DecryptionFilter() {
      super(null, new Object());
   }

   /**
    * Must run before any other call, because it creates the cipher and sets ivLen; it clears xor,
    * xorResult and resultBuf and sets state to 0, but it leaves ivBuf as it is.
    */
   public void init(DataWriter writer, AliasTracker keyBuf, String alg) {
      this.writer = writer;
      xorResult.clear();

      if (writer != null) {
         this.setLogger(writer.getLogger());
      }

      algorithm.setName(alg);
      xor.clear();
      resultBuf.clear();
      logDebug("Starting to decrypt data.");
      logDebug(format("Algorithm: {0}.", alg));

      state = 0;
      if (isAes()) {
         // Key size defaults to 128 bits, and a name containing AES192 or AES256 raises it; the
         // AES256 check runs last, so a name holding both gives 256.
         int keySize = 128;
         aes = new AesCipher(null, new Object());
         if (super.containsName(algorithm.getName(), "AES192")) {
            keySize = 192;
         }
         if (super.containsName(algorithm.getName(), "AES256")) {
            keySize = 256;
         }

         aes.setMode(4);
         aes.setKeyBits(keySize);
         aes.setKey(keyBuf.getBytes());
         ivLen = 16;

         // GCM takes a 12-byte IV and an authenticated mode with a 128-bit tag.
         if (super.isGcm()) {
            ivLen = 12;
            aes.setAuthenticated(true);
            aes.setTagBits(128);
            aes.setChainMode(6);
         }
      }
      else if (equalsName(algorithm.getName(), "DES")) {
         if (CryptoBase.useFipsCompliantApi) {
            throw new DriverException("DES is not supported in FIPS compliant mode.");
         }

         des = new TypedEntry(null, new Object());
         des.setMode(4);
         des.setKey(keyBuf.getBytes());
         ivLen = 8;
      }
      else {
         // Any name that is neither AES nor DES falls through to Triple DES, subject to the FIPS
         // policy.
         if (!FipsPolicy.allowsTripleDes()) {
            throw new DriverException("3DES is not supported in FIPS compliant mode.");
         }

         TripleDES = new BinaryField(null, new Object());
         TripleDES.setMode(4);
         TripleDES.setKey(keyBuf.getBytes());
         ivLen = 8;
      }
   }

   @Override
   public void writeHeader(String encoding) {
      BufferWriter bufWriter = new BufferWriter(null, syncRoot);
      bufWriter.setInput(ByteConverter.toBytes(encoding));
      bufWriter.setMode(1);
      bufWriter.process();

      ivBuf.appendAll(bufWriter.getOutput());
      processBlocks(false);
   }

   public void decrypt(InputStream input, OutputStream output) throws IOException {
      // The IV must come from one read returning exactly ivLen bytes; any other count ends with
      // DriverException before the cipher starts.
      byte[] iv = new byte[ivLen];
      if (input.read(iv) != iv.length) {
         throw new DriverException("Cannot read IV");
      }

      if (isAes()) {
         aes.setIv(iv);
         aes.setInput(input);
         aes.setOutput(output);

         aes.run();
      }
      else if (equalsName(algorithm.getName(), "DES")) {
         if (CryptoBase.useFipsCompliantApi) {
            throw new DriverException("DES is not supported in FIPS compliant mode.");
         }

         des.setIv(iv);
         des.setInput(input);
         des.setOutput(output);

         des.run();
      }
      else {
         if (!FipsPolicy.allowsTripleDes()) {
            throw new DriverException("3DES is not supported in FIPS compliant mode.");
         }

         TripleDES.setIv(iv);
         TripleDES.setInput(input);
         TripleDES.setOutput(output);

         TripleDES.run();
      }
   }

   @Override
   public void finish() {
      processBlocks(true);
      logDebug("Decrypting finished.");
      logTrace(format("Decrypt result: {0}", resultBuf.getText()));
   }

   public byte[] getResult() {
      return xorResult.toByteArray();
   }

   // //////////////////////////////////////////////////////////////////////////
   private void processBlocks(boolean last) {
      // Moves every queued byte into a local buffer and empties the queue, so each byte is handled
      // once.
      int inCount = ivBuf.size();

      AliasTracker fromXor = new AliasTracker();
      fromXor.assign(ivBuf.getBytes(), inCount);
      discard(ivBuf, inCount);

      switch (state) {
         case 0:
            // IV feeding.
            int avail = fromXor.size() > ivLen - xor.size() ? ivLen - xor.size() : fromXor.size();
            if (avail > 0) {
               xor.append(fromXor.getBytes(), avail);
               discard(fromXor, avail);
            }

            if (xor.size() == ivLen) {
               feedIv(xor.getBytes());
               state = 1;
            }
            else {
               // The IV is still short, so nothing reaches the cipher; if finish arrives in this
               // state, no output is produced.
               return;
            }

         // Case 0 falls through here without a break, so bytes after the IV in the same chunk are
         // decrypted in the same call.
         case 1:
            processChunk(fromXor.getBytes(), last);
            break;
      }
   }

   private void feedIv(byte[] iv) {
      if (isAes()) {
         aes.setIv(iv);
      }
      else if (equalsName(algorithm.getName(), "DES")) {
         if (CryptoBase.useFipsCompliantApi) {
            throw new DriverException("DES is not supported in FIPS compliant mode.");
         }

         des.setIv(iv);
      }
      else {
         if (!FipsPolicy.allowsTripleDes()) {
            throw new DriverException("3DES is not supported in FIPS compliant mode.");
         }

         TripleDES.setIv(iv);
      }
   }

   private void processChunk(byte[] data, boolean finish) {
      byte[] out = null;
      if (isAes()) {
         out = aes.process(data, finish);
      }
      else if (equalsName(algorithm.getName(), "DES")) {
         if (CryptoBase.useFipsCompliantApi) {
            throw new DriverException("DES is not supported in FIPS compliant mode.");
         }

         out = des.process(data, finish);
      }
      else {
         if (!FipsPolicy.allowsTripleDes()) {
            throw new DriverException("3DES is not supported in FIPS compliant mode.");
         }

         out = TripleDES.process(data, finish);
      }

      // Empty cipher output, such as a partial block held back, writes and stores nothing.
      if (out.length > 0) {
         appendResult(out);
         if (writer != null) {
            writer.writeText(0, ByteConverter.toText(out));
         }
         else {
            xorResult.append(out);
         }
      }
   }

   private void appendResult(byte[] result) {
      // Text is kept only at logger level 3; at other levels resultBuf stays empty.
      if (getLogger() != null && getLogger().getLevel() == 3) {
         resultBuf.append(ByteConverter.toText(result));
      }
   }
   // //////////////////////////////////////////////////////////////////////////
}
