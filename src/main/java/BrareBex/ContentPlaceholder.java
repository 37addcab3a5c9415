package BrareBex;

import java.io.ByteArrayOutputStream;

/**
 * Content that is streamed in later: a constructed OCTET STRING whose primitive OCTET STRING chunks the writer
 * puts at the position this element marks.
 */
class ContentPlaceholder extends BerElement {
	@Override
	void encodeBer(ByteArrayOutputStream out, ByteCursor at) {
		begin(out, 0x24);
		at.position = out.size();
		end(out);
	}
}
