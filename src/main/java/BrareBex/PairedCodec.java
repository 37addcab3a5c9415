/*
 * Encodes and decodes a pair of Asn1Element values as one element carrying its own tag.
 */
package BrareBex;

class PairedCodec extends Asn1Element {

  Asn1Element first = new Asn1Element();
  Asn1Element second = new Asn1Element();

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
  protected int decodeFrom(byte[] buffer, int index) {
    // Decoding of second starts where first ended. If either element is incomplete, its index is
    // returned early.
    int firstIndex = first.decode(buffer, index);
    if (! first.complete) {
      return firstIndex;
    }
    int secondIndex = second.decode(buffer, firstIndex);
    if (! second.complete) {
      return secondIndex;
    }
    return endOf(buffer, secondIndex);
  }

}
