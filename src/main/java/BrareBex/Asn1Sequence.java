/*
 * Encodes and decodes a DER SEQUENCE (tag 0x30) holding one integer followed by up to two optional
 * integers tagged 0x80 and 0x81. Fields absent on decode stay null and are then left out on
 * encode.
 */
package BrareBex;

class Asn1Sequence extends Asn1Element {

	IntegerAttribute first;
	IntegerAttribute second;
	IntegerAttribute third;
	
	public Asn1Sequence() {
		super();
		first = new IntegerAttribute();
		tag = 0x30;
	}
	
	@Override
	public void encodeTo(DerOutput out) throws DriverException {
		// Children are written into a separate buffer first, so the whole content exists before it
		// is wrapped with the sequence tag.
		DerOutput tmp = new DerOutput();
		first.encodeTo(tmp);
		if (second != null){
			second.setTag(0x80);
			second.encodeTo(tmp);
		}
		if (third != null){
			third.setTag(0x81);
			third.encodeTo(tmp);
		}
		tmp.wrap(tag);
		out.write(tmp.toByteArray());
	}

	@Override
	protected int decodeFrom(byte[] bits, int offset) {
		if (hasMore(bits, offset) && tagAt(bits, offset) == 0x02) {
			offset = first.decode(bits, offset);
		}
		
		if (hasMore(bits, offset) && tagAt(bits, offset) == 0x80) {
			second = new IntegerAttribute();
			second.setTag(0x80);
			offset = second.decode(bits, offset);
		}

		if (hasMore(bits, offset) && tagAt(bits, offset) == 0x81) {
			third = new IntegerAttribute();
			third.setTag(0x81);
			offset = third.decode(bits, offset);
		}

		return endOf(bits, offset);
	}
}
