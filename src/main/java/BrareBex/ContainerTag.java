package BrareBex;

/**
 * A template tag that is told of each child element added under it.
 */
interface ContainerTag
{
  void addChild(TemplateElement child);
}
