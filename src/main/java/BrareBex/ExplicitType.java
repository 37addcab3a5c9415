package BrareBex;

/**
 * A context-specific constructed element [1], kept as its contents.
 */
class ExplicitType extends Asn1Element {
    public ExplicitType() {
        tag = 0xA1;
    }
}
