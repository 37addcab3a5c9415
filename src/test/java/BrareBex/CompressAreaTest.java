package BrareBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

class CompressAreaTest {

  private static byte[] rawDeflate(byte[] data) {
    Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
    deflater.setInput(data);
    deflater.finish();
    byte[] out = new byte[data.length + 64];
    int len = deflater.deflate(out);
    deflater.end();
    return java.util.Arrays.copyOf(out, len);
  }

  private static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[100];
    int n;
    while ((n = in.read(buf, 0, buf.length)) > 0) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  @Test
  void checksumsHaveTheirStandardValues() {
    byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
    BitMixer crc = new BitMixer();
    crc.update(check, 0, check.length);
    assertEquals(0xCBF43926, crc.getValue());
    byte[] wiki = "Wikipedia".getBytes(StandardCharsets.US_ASCII);
    Adler32Checksum adler = new Adler32Checksum();
    adler.update(wiki, 0, wiki.length);
    assertEquals(0x11E60398L, adler.getCount());
  }

  @Test
  void deflatedEntryRoundTripsAndABadCrcIsRefused() throws Exception {
    byte[] data = "the quick brown fox jumps over the lazy dog, again and again and again".getBytes(StandardCharsets.US_ASCII);
    BitMixer crc = new BitMixer();
    crc.update(data, 0, data.length);

    DecompressionInputStream in = new DecompressionInputStream(new ByteArrayInputStream(rawDeflate(data)), new DecodeBuffer(), 16, crc.getValue(), true);
    assertArrayEquals(data, readAll(in));
    in.close();

    DecompressionInputStream bad = new DecompressionInputStream(new ByteArrayInputStream(rawDeflate(data)), new DecodeBuffer(), 16, crc.getValue() ^ 1, true);
    readAll(bad);
    assertThrows(DriverException.class, bad::close);
  }

  @Test
  void truncatedDeflateDataIsAnError() {
    byte[] packed = rawDeflate(new byte[5000]);
    byte[] cut = java.util.Arrays.copyOf(packed, packed.length / 2);
    DecompressionInputStream in = new DecompressionInputStream(new ByteArrayInputStream(cut), new DecodeBuffer(), 4);
    assertThrows(DriverException.class, () -> readAll(in));
  }

  @Test
  void chunkSizesAreHexadecimal() throws Exception {
    byte[] body = "a\r\n0123456789\r\n3;ext=1\r\nabc\r\n0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
    InputStream in = new LengthPrefixedInputStream(new ByteArrayInputStream(body));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) != -1) {
      out.write(b);
    }
    assertEquals("0123456789abc", out.toString("US-ASCII"));
  }

  @Test
  void deltaFilterDecodesThroughTheTranscoder() {
    StreamTranscoder coder = new StreamTranscoder(false, LzmaProperties.of(3L));
    coder.setIv(new byte[] { 1 });   // distance 2
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    coder.initInput(0, new InputSource(new ByteArrayInputStream(new byte[] { 1, 10, 1, 1, 1, 1 })));
    coder.initOutput(0, new OutputSink(out));
    coder.start();
    assertArrayEquals(new byte[] { 1, 10, 2, 11, 3, 12 }, out.toByteArray());
  }
  @Test
  void cmsCompressedDataIsBerThatInflatesToTheInput() throws Exception {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 20000; i++) {
      text.append(Integer.toString(i * 7919, 36)).append(' ');
    }
    byte[] data = text.toString().getBytes(StandardCharsets.US_ASCII);
    byte[] cms = readAll(new CompressingInputStream(new ByteArrayInputStream(data), "", null));

    org.bouncycastle.asn1.cms.ContentInfo info = org.bouncycastle.asn1.cms.ContentInfo.getInstance(
        new org.bouncycastle.asn1.ASN1InputStream(cms).readObject());
    assertEquals("1.2.840.113549.1.9.16.1.9", info.getContentType().getId());
    org.bouncycastle.asn1.cms.CompressedData compressed = org.bouncycastle.asn1.cms.CompressedData.getInstance(info.getContent());
    assertEquals("1.2.840.113549.1.9.16.3.8", compressed.getCompressionAlgorithmIdentifier().getAlgorithm().getId());
    byte[] zlib = org.bouncycastle.asn1.ASN1OctetString.getInstance(compressed.getEncapContentInfo().getContent()).getOctets();
    assertArrayEquals(data, readAll(new java.util.zip.InflaterInputStream(new ByteArrayInputStream(zlib))));
  }
}
