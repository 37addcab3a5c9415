package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * CMS CompressedData (RFC 3274): SEQUENCE { version INTEGER (0), compressionAlgorithm AlgorithmIdentifier,
 * encapContentInfo EncapsulatedContentInfo }.
 */
class CompressedData extends BerElement {
	AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
	ContentInfo encapContent = new ContentInfo();

	@Override
	void encodeBer(ByteArrayOutputStream out, ByteCursor at) throws DriverException {
		begin(out, 0x30);
		DerOutput version = new DerOutput();
		version.writeInteger(0);
		writeDer(out, version.toByteArray());
		writeDer(out, algorithm.getEncoded());
		encapContent.encodeBer(out, at);
		end(out);
	}
}
