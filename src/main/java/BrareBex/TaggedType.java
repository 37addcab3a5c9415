package BrareBex;

/**
 * A context-specific constructed element [0], kept as its contents.
 */
class TaggedType extends Asn1Element {
    public TaggedType() {
        tag = 0xA0;
    }
}
