package BrareBex;

class ExtensionsSection extends SequenceType
{
  //Constructor.
	public ExtensionsSection() { super(); tag = 0x30; }

  //Function to save the section data.
  @Override
  public void encode(DerOutput xmlparent) throws DriverException
  {
	  DerOutput xmldouble = new DerOutput();

    for (int i = 0; i <elements.size(); i++)
      if( elements.get(i) instanceof ExtensionItem)
        ((ExtensionItem)elements.get(i)).encode(xmldouble);
      else
      throw new DriverException(222,"Type validation error in Extensions.");

    xmldouble.wrap(tag);

    xmlparent.write(xmldouble.toByteArray());
  }

  //Creates a new item for the Extensions section.
  @Override
  protected Element createItem() { return new ExtensionItem(); }
}
