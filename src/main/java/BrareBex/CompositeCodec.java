/*
 * Encodes and decodes a DER SEQUENCE (tag 48, 0x30) holding an object identifier followed by a
 * string, in that order.
 */
package BrareBex;

class CompositeCodec extends Asn1Element {

  AsnOid oid = new AsnOid();
  AsnString colorSpaceName = new AsnString();

  public CompositeCodec()
  {
    tag = 48;
  } // constructor

  @Override
  public void encode( DerOutput out )
    throws ParseException
  {
    // Children go to a scratch coder first, so wrap can enclose their bytes under tag before they
    // reach out.
    final DerOutput coder = new DerOutput();

    oid.encode( coder );
    colorSpaceName.encode( coder );

    coder.wrap( tag );
    out.write( coder.toByteArray() );
  } // encode

  @Override
  protected int decodeFrom( byte[] inBuffer, int offset )
  {
    int retVal = offset;

    retVal = oid.decode( inBuffer, retVal );
    // An incomplete child stops decoding at its position and leaves the later field unread.
    if ( !oid.complete )
      return retVal;

    retVal = colorSpaceName.decode( inBuffer, retVal );
    if ( !colorSpaceName.complete )
      return retVal;

    return endOf( inBuffer, retVal );
  } // decode

} // class CompositeCodec

// ----- End of File -----
