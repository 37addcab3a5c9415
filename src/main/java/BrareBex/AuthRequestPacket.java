/*
 * Encodes an authentication request as one DER sequence, built in a separate DerOutput and then
 * copied raw into the caller's stream. The sequence holds an integer flag, the session name in a
 * nested sequence, the salt under tag 4 and, when present, the signature.
 */
package BrareBex;

class AuthRequestPacket extends Asn1Element {
  String sessionName;
  byte[] salt;
  byte[] signature;

  public AuthRequestPacket() {
    super();
    this.tag = 48;
  }

  @Override
  public void encode(final DerOutput derOutput) throws DriverException {
    final boolean hasSignature = this.signature != null && this.signature.length > 0;
    // The flag is 1 only when a non-empty signature follows, so an empty array is encoded exactly
    // like a null one.
    final int n = hasSignature ? 1 : 0;
    final DerOutput derOutput2 = new DerOutput();
    derOutput2.beginSequence();
    derOutput2.writeInteger(n);
    derOutput2.beginSequence();
    derOutput2.writeString(this.sessionName);
    derOutput2.endSequence();
    derOutput2.beginTag(4);
    derOutput2.writeBytes(this.salt, 4);
    derOutput2.endTag();
    if (hasSignature) {
      derOutput2.writeBytes(this.signature, 129);
    }
    derOutput2.endSequence();
    derOutput.writeRaw(derOutput2.toByteArray());
  }
}
