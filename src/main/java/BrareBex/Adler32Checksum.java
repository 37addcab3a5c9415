/*
 * Computes an Adler-32 checksum over bytes fed to update, across any number of calls, keeping two
 * running sums modulo 65521 and packing them into one value.
 */
package BrareBex;

/**
 * Adler-32 checksum.
 */
public class Adler32Checksum
  implements CountingSink
{

  int modulus = 65521;

  int sumLow = 1;
  int sumHigh = 0;

  @Override
  public void update( byte[] bytes, int offset, int len )
  {
    for ( int i = offset; i < offset + len; ++i )
    {
      sumLow = ( sumLow + ( bytes[ i ] & 0xFF ) ) % modulus;
      sumHigh = ( sumHigh + sumLow ) % modulus;
    } // for
  } // update

  @Override
  public long getCount()
  {
    // The high sum sits above the low one; e.g. a single byte 1 from the start state gives sumLow
    // 2 and sumHigh 2, so 131074.
    return ( (long)sumHigh << 16 ) + sumLow;
  } // getCount

  public byte[] toBytes()
  {
    final long value = getCount();
    final byte[] b = new byte[ 4 ];
    for ( int i = 0; i < b.length; ++i )
      b[ i ] = (byte)( ( value >> ( 24 - ( 8 * i ) ) ) & 0xFF );
    return b;
  } // toBytes
  
} // class Adler32Checksum

// ----- End of File -----
