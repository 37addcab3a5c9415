package BrareBex;

/**
 * The names a tag may be written with (for example "enum", "rsb:enum").
 */
class TagNames
{
  private final String[] names;

  TagNames(String... names)
  {
    this.names = names;
  }

  /** The name the element is written with; an error if it is none of the tag's names. */
  public String resolve(TemplateElement element) throws TemplateException
  {
    for (String name : names)
      if (name.equalsIgnoreCase(element.getTagName()))
        return name;
    throw new TemplateException(names[0], "The element " + element.getTagName() + " is not a " + names[0] + " tag.", element);
  }
}
