package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * The content of a ContentInfo: [0] EXPLICIT around the value.
 */
class ExplicitContent extends BerElement {
	BerElement value;

	@Override
	void encodeBer(ByteArrayOutputStream out, ByteCursor at) throws DriverException {
		begin(out, 0xA0);
		value.encodeBer(out, at);
		end(out);
	}
}
