package BrareBex;

class CompositeCodec extends AsnObject {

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
    final DerOutput coder = new DerOutput();

    oid.encode( coder );
    colorSpaceName.encode( coder );

    coder.close();
    out.write( coder.toByteArray() );
  } // encode

  @Override
  protected int decode( byte[] inBuffer, int offset )
  {
    int retVal = offset;

    retVal = oid.read( inBuffer, retVal );
    if ( !oid.valid )
      return retVal;

    retVal = colorSpaceName.read( inBuffer, retVal );
    if ( !colorSpaceName.valid )
      return retVal;

    return finishRead( inBuffer, retVal );
  } // decode

} // class CompositeCodec

// ----- End of File -----
