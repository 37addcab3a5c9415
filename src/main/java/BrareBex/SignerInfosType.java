/*
 * Encodes a sequence of SignerInfo elements under tag 0x31: each element is encoded into a
 * separate DerOutput, any other element type fails with code 222, and the tagged buffer is then
 * copied to the caller's output.
 */
package BrareBex;

class SignerInfosType extends SequenceType {
    public SignerInfosType() {
        tag = 0x31;
    }

    @Override
    public void encode(DerOutput output) throws DriverException {
        DerOutput output2 = new DerOutput();

        for (int i = 0; i < elements.size(); ++i) {
            if (elements.get(i) instanceof SignerInfo == false)
                throw new DriverException(222, "Type validation error in SignerInfos.");

            SignerInfo signerInfo = (SignerInfo) elements.get(i);
            signerInfo.encode(output2);
        }

        output2.writeTag(tag);
        output.write(output2.toByteArray());
    }

    @Override
    protected Element createItem() {
        return new SignerInfo();
    }
}
