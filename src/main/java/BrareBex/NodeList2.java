package BrareBex;

class NodeList2
  extends ItemList
{
  public LzmaDecoderBase getItem( int ri )
  {
    return (LzmaDecoderBase)items.get( ri );
  } // getItem

} // class NodeList2

// ----- End of File -----
