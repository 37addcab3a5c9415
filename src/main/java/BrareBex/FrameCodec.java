package BrareBex;

class FrameCodec extends DerElement
{
  HeaderElement header = new HeaderElement();
  DerElement payloadCodec = new DerElement();
  BaseBridge trailer = new BaseBridge();
  private boolean initialized = false;

  public FrameCodec()
  {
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

    content.wrap(this.tag);
    output.write(content.toByteArray());
  }

  @Override
  protected int decode(byte[] data, int offset)
  {
    int pos = this.header.parse(data, offset);
    if (!this.header.complete) {
      return pos;
    }

    // the optional payload's presence is read once, right after the header
    if (!this.initialized)
    {
      if (pos >= data.length) {
        return pos;
      }
      readFlag(data, pos);
    }

    if (this.payloadCodec.isPresent()) {
      pos = this.payloadCodec.parse(data, pos);
    }
    int end = this.trailer.parse(data, pos);
    if (!this.trailer.complete) {
      return end;
    }

    return this.finishDecode(data, end);
  }

  private void readFlag(byte[] data, int offset) {
    int flag = this.readInt(data, offset);

    if (flag == 1) {
      this.payloadCodec.setPresent(true);
    }
    else {
      this.payloadCodec.setPresent(false);
    }
    this.initialized = true;
  }
}
