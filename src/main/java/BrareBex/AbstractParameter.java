/*
 * Base for named, described parameters that subclasses bind to values, cap by row count and test
 * against values. clone returns duplicate(), so copies come from the subclass and this method
 * throws no CloneNotSupportedException itself.
 */
package BrareBex;

abstract class AbstractParameter {
  protected final String name;
  
  protected final String description;
  
  protected AbstractParameter(String name, String description) {
    this.name = name;
    this.description = description;
  }
  
  public String getName() {
    return this.name;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public abstract void setMaxRows(int paramInt);
  
  public abstract void bindValue(ParameterValue paramParameterValue);
  
  public abstract boolean matches(ParameterValue paramParameterValue) throws Exception;
  
  public abstract AbstractParameter duplicate();
  
  @Override
  public Object clone() throws CloneNotSupportedException {
    return duplicate();
  }
}
