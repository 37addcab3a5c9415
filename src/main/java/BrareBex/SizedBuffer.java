package BrareBex;

public class SizedBuffer extends BufferBase
{
  public SizedBuffer( Object data, Object flags )
  {
    super( data, flags );
    setState( 0 );
  } // constructor
  
} // class SizedBuffer

// ----- End of File -----
