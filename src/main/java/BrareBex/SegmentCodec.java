/*
 * Encodes and decodes a constructed element made of nine children in fixed order, followed by an
 * optional tagged element. Encoding writes every child into a temporary buffer, then wraps it in
 * this element's own tag. Decoding reads the children in the same order, then peeks at the byte
 * after the ninth to decide whether the optional element follows. flagSeen persists between decode
 * calls, so that peek happens at most once per instance.
 */
package BrareBex;

class SegmentCodec extends Asn1Element {
    Asn1Element headerField = new Asn1Element();
    Asn1Element bodyField = new Asn1Element();
    Asn1Element tailField = new Asn1Element();
    Asn1Element dataField = new Asn1Element();
    Asn1Element checksumField = new Asn1Element();
    Asn1Element trailerField = new Asn1Element();
    Asn1Element paddingField = new Asn1Element();
    Asn1Element footerField = new Asn1Element();
    Asn1Element extraField = new Asn1Element();
    /**
     * Optional trailing element, written and read only when marked present.
     */
    AsnTaggedElement bitStream = new AsnTaggedElement();
    /**
     * Set once the byte after the ninth child has been inspected, so later decode calls skip the
     * peek.
     */
    private boolean flagSeen = false;

    @Override
    public void encodeTo(DerOutput target) throws DriverException {
        DerOutput output = new DerOutput();
        this.headerField.encodeTo(output);
        this.bodyField.encodeTo(output);
        this.tailField.encodeTo(output);
        this.dataField.encodeTo(output);
        this.checksumField.encodeTo(output);
        this.trailerField.encodeTo(output);
        this.paddingField.encodeTo(output);
        this.footerField.encodeTo(output);
        this.extraField.encodeTo(output);
        // The optional element gets tag 160 just before it is written, so any tag set on it
        // elsewhere is replaced.
        if(this.bitStream.isPresent()) {
            this.bitStream.setTag(160);
            this.bitStream.encodeTo(output);
        }

        // The children are wrapped in this element's tag (48 unless changed after construction),
        // and only the finished bytes reach target.
        output.wrap(this.tag);
        target.write(output.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] source, int pos) {
        // Each child resumes at the position where the previous one stopped. The first incomplete
        // child ends the call, and the position reached so far is returned.
        pos = this.headerField.decode(source, pos);
        if(!this.headerField.complete) {
            return pos;
        } else {
            pos = this.bodyField.decode(source, pos);
            if(!this.bodyField.complete) {
                return pos;
            } else {
                pos = this.tailField.decode(source, pos);
                if(!this.tailField.complete) {
                    return pos;
                } else {
                    pos = this.dataField.decode(source, pos);
                    if(!this.dataField.complete) {
                        return pos;
                    } else {
                        pos = this.checksumField.decode(source, pos);
                        if(!this.checksumField.complete) {
                            return pos;
                        } else {
                            pos = this.trailerField.decode(source, pos);
                            if(!this.trailerField.complete) {
                                return pos;
                            } else {
                                pos = this.paddingField.decode(source, pos);
                                if(!this.paddingField.complete) {
                                    return pos;
                                } else {
                                    pos = this.footerField.decode(source, pos);
                                    if(!this.footerField.complete) {
                                        return pos;
                                    } else {
                                        pos = this.extraField.decode(source, pos);
                                        if(!this.extraField.complete) {
                                            return pos;
                                        } else {
                                            if(!this.flagSeen) {
                                                // At the end of the input no peek is made and
                                                // flagSeen stays false, so the check is still
                                                // pending for a later call.
                                                if(pos >= source.length) {
                                                    return this.endOf(source, pos);
                                                }

                                                this.checkMarker(source, pos);
                                            }

                                            if(this.bitStream.isPresent()) {
                                                pos = this.bitStream.decode(source, pos);
                                            }

                                            return this.endOf(source, pos);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The optional element is marked present only when the tag read at pos equals 48, the same
     * value the constructor gives this element's own tag.
     */
    private void checkMarker(byte[] source, int pos) {
        int lead = this.tagAt(source, pos);
        if(lead == 48) {
            this.bitStream.setPresent(true);
        }

        this.flagSeen = true;
    }

    public SegmentCodec() {
        this.tag = 48;
    }
}
