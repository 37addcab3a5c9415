// Stand-in for the vendor's messaging result session component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded result session (address, path, filter, recursion, overwriting, binary mode);
 * its owner reads them back by name with resolve.
 */
class ResultSession extends ComponentSettings implements ResultSessionOps
{
  boolean initializing;

  ResultSession(ResultEventListener listener, Object source)
  {
  }

  public void setActive(boolean value) { set("Active", value); }

  public void setAddress(String value) { set("Address", value); }

  public void setPath(String value) { set("Path", value); }

  public void setFilter(String value) { set("Filter", value); }

  public void setRecursive(boolean value) { set("Recursive", value); }

  public void setOverwrite(boolean value) { set("Overwrite", value); }

  public void setBinary(boolean value) { set("Binary", value); }
}
