package BrareBex;

class SegmentCodec extends AsnStructure {
    AsnPrimitive headerField = new AsnPrimitive();
    AsnElement bodyField = new AsnElement();
    AsnElement tailField = new AsnElement();
    AsnElement dataField = new AsnElement();
    AsnElement checksumField = new AsnElement();
    AsnElement trailerField = new AsnElement();
    AsnElement paddingField = new AsnElement();
    AsnElement footerField = new AsnElement();
    AsnElement extraField = new AsnElement();
    AsnTaggedElement bitStream = new AsnTaggedElement();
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
        if(this.bitStream.isEnabled()) {
            this.bitStream.setTag(160);
            this.bitStream.encodeTo(output);
        }

        output.wrap(this.tag);
        target.write(output.toByteArray());
    }

    @Override
    protected int decodeFrom(byte[] source, int pos) {
        pos = this.headerField.decode(source, pos);
        if(!this.headerField.decoded) {
            return pos;
        } else {
            pos = this.bodyField.decode(source, pos);
            if(!this.bodyField.decoded) {
                return pos;
            } else {
                pos = this.tailField.decode(source, pos);
                if(!this.tailField.decoded) {
                    return pos;
                } else {
                    pos = this.dataField.decode(source, pos);
                    if(!this.dataField.decoded) {
                        return pos;
                    } else {
                        pos = this.checksumField.decode(source, pos);
                        if(!this.checksumField.decoded) {
                            return pos;
                        } else {
                            pos = this.trailerField.decode(source, pos);
                            if(!this.trailerField.decoded) {
                                return pos;
                            } else {
                                pos = this.paddingField.decode(source, pos);
                                if(!this.paddingField.decoded) {
                                    return pos;
                                } else {
                                    pos = this.footerField.decode(source, pos);
                                    if(!this.footerField.decoded) {
                                        return pos;
                                    } else {
                                        pos = this.extraField.decode(source, pos);
                                        if(!this.extraField.decoded) {
                                            return pos;
                                        } else {
                                            if(!this.flagSeen) {
                                                if(pos >= source.length) {
                                                    return this.endDecode(source, pos);
                                                }

                                                this.checkMarker(source, pos);
                                            }

                                            if(this.bitStream.isEnabled()) {
                                                pos = this.bitStream.decode(source, pos);
                                            }

                                            return this.endDecode(source, pos);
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

    private void checkMarker(byte[] source, int pos) {
        int lead = this.peekByte(source, pos);
        if(lead == 48) {
            this.bitStream.setEnabled(true);
        }

        this.flagSeen = true;
    }

    public SegmentCodec() {
        this.tag = 48;
    }
}
