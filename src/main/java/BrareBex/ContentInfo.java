package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * CMS ContentInfo (RFC 5652): SEQUENCE { contentType OBJECT IDENTIFIER, content [0] EXPLICIT ANY }; with the same
 * shape, the EncapsulatedContentInfo of CompressedData.
 */
class ContentInfo extends BerElement {
	AsnOid contentType = new AsnOid();
	ExplicitContent content = new ExplicitContent();

	/** The BER encoding; position is where the content of a ContentPlaceholder goes (the end if there is none). */
	public ByteCursor encode() throws DriverException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteCursor bc = new ByteCursor();
		bc.position = -1;
		encodeBer(out, bc);
		bc.bytes = out.toByteArray();
		if (bc.position < 0)
			bc.position = bc.bytes.length;
		return bc;
	}

	@Override
	void encodeBer(ByteArrayOutputStream out, ByteCursor at) throws DriverException {
		begin(out, 0x30);
		writeDer(out, contentType.getEncoded());
		if (content.value != null)
			content.encodeBer(out, at);
		end(out);
	}
}
