package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE OF (or, with tag 0x31, SET OF) items; a subclass names the item type in createItem.
 */
class SequenceType extends Asn1Element {
    List<Element> elements = new ArrayList<Element>();

    public SequenceType() {
        tag = 0x30;
    }

    /** A new, empty item to read the next one into. */
    protected Element createItem() {
        return new Asn1Element();
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        DerOutput inner = new DerOutput();
        for (Element element : elements) {
            element.encode(inner);
        }
        inner.wrap(tag);
        output.write(inner.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] bits, int offset) {
        elements.clear();
        while (hasMore(bits, offset)) {
            Element item = createItem();
            offset = item.decode(bits, offset);
            elements.add(item);
        }
        return endOf(bits, offset);
    }
}
