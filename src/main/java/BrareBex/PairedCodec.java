package BrareBex;

class PairedCodec extends CodecBase {

  PartCodec first = new PartCodec();
  PartCodec second = new PartCodec();

  public PairedCodec() {
    tag = 48;
  }

  @Override
  public void encode(DerOutput derOutput) throws ParseException {
    DerOutput pairOutput = new DerOutput();
    first.encodeTo(pairOutput);
    second.encodeTo(pairOutput);
    pairOutput.writeTag(tag);
    derOutput.write(pairOutput.toByteArray());
  }

  @Override
  protected int decode(byte[] buffer, int index) {
    int firstIndex = first.decodeFrom(buffer, index);
    if (! first.present) {
      return firstIndex;
    }
    int secondIndex = second.decodeFrom(buffer, firstIndex);
    if (! second.present) {
      return secondIndex;
    }
    return decodeTail(buffer, secondIndex);
  }

}
