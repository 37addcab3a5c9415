/*
 * Encodes and decodes a DER SEQUENCE made of a header, an optional payload and a trailer. Encoding
 * writes the parts into a temporary buffer, wraps it under the tag and appends the result.
 * Decoding works incrementally: when any part is still incomplete, it returns the position it
 * reached, so it can be called again with more data.
 */
package BrareBex;

class FrameCodec extends Asn1Element
{
  Asn1Element header = new Asn1Element();
  Asn1Element payloadCodec = new Asn1Element();
  BaseBridge trailer = new BaseBridge();
  private boolean initialized = false;

  public FrameCodec()
  {
    // 48 is the SEQUENCE tag, and the payload is marked optional so its presence can be decided
    // during decoding.
    this.tag = 48;
    this.payloadCodec.setOptional(1);
  }

  @Override
  public void encode(DerOutput output)
    throws DriverException
  {
    DerOutput content = new DerOutput();
    this.header.encode(content);
    if (this.payloadCodec.isPresent()) {
      this.payloadCodec.encode(content);
    }
    this.trailer.encode(content);

    // Wrapping happens only after all parts are in content, so the wrapped element covers header,
    // payload and trailer together.
    content.wrap(this.tag);
    output.write(content.toByteArray());
  }

  @Override
  protected int decodeFrom(byte[] data, int offset)
  {
    int pos = this.header.decode(data, offset);
    if (!this.header.complete) {
      return pos;
    }

    // the optional payload's presence is read once, right after the header
    if (!this.initialized)
    {
      // With no byte after the header yet, initialized stays false, so the next call reads the
      // flag again.
      if (pos >= data.length) {
        return pos;
      }
      readFlag(data, pos);
    }

    if (this.payloadCodec.isPresent()) {
      pos = this.payloadCodec.decode(data, pos);
    }
    int end = this.trailer.decode(data, pos);
    if (!this.trailer.complete) {
      return end;
    }

    return this.endOf(data, end);
  }

  private void readFlag(byte[] data, int offset) {
    // The payload counts as present only when the tag at offset equals 1. For example, 1 sets it
    // present, while 0 or 2 set it absent.
    int flag = this.tagAt(data, offset);

    if (flag == 1) {
      this.payloadCodec.setPresent(true);
    }
    else {
      this.payloadCodec.setPresent(false);
    }
    this.initialized = true;
  }
}
