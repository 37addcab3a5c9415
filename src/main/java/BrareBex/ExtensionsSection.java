package BrareBex;

class ExtensionsSection extends Section
{
  //Constructor.
	public ExtensionsSection() { super(); type = 0x30; }

  //Function to save the section data.
  @Override
  public void save(Encoder xmlparent) throws DriverException
  {
	  Encoder xmldouble = new Encoder();

    for (int i = 0; i <items.size(); i++)
      if( items.get(i) instanceof ExtensionItem)
        ((ExtensionItem)items.get(i)).save(xmldouble);
      else
      throw new DriverException(222,"Type validation error in Extensions.");

    xmldouble.wrapWithTag(type);

    xmlparent.append(xmldouble.toByteArray());
  }

  //Creates a new item for the Extensions section.
  @Override
  protected SectionItem createItem() { return new ExtensionItem(); }
}
