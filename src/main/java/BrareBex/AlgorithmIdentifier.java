package BrareBex;

/**
 * AlgorithmIdentifier (RFC 5280): SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }, the
 * parameters NULL unless set absent.
 */
class AlgorithmIdentifier extends Asn1Element {
	AsnOid oid = new AsnOid();
	Asn1Element parameters = new DerNull();

	public AlgorithmIdentifier() {
		tag = 0x30;
	}

	@Override
	public void encode(DerOutput out) throws DriverException {
		DerOutput inner = new DerOutput();
		oid.encode(inner);
		if (parameters.isPresent())
			parameters.encodeTo(inner);
		inner.wrap(tag);
		out.write(inner.toByteArray());
	}
}
