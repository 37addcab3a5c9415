package BrareBex;

/**
 * An OPTIONAL context-tagged element: absent until it is set present or read.
 */
class AsnTaggedElement extends Asn1Element {
    public AsnTaggedElement() {
        setOptional(1);
    }
}
