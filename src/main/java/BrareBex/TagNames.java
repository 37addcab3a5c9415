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

  /** Whether the name is one of the tag's names. */
  public boolean matches(String name)
  {
    for (String n : names)
      if (n.equalsIgnoreCase(name))
        return true;
    return false;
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
