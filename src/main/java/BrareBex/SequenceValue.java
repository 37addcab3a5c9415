package BrareBex;

/**
 * A SEQUENCE read from DER after its tag: its contents, the encodings of its parts.
 */
class SequenceValue {
    byte[] contents;

    public void parse(DerInput in) {
        contents = in.readBytes(in.readLength());
    }
}
