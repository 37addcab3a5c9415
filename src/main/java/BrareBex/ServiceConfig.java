/*
 * Holds a label, description, enabled flag and alias for an owning column definition. The label
 * starts empty and enabled starts true, and setOwner can replace the owner.
 */
package BrareBex;

public class ServiceConfig
{
  private ColumnDefinition owner;
  public String label = "";
  public String description;
  public boolean enabled = true;
  public String alias;

  public ServiceConfig(ColumnDefinition owner) {
    this.owner = owner;
  }

  public ColumnDefinition getOwner() {
    return this.owner;
  }

  public void setOwner(ColumnDefinition owner) {
    this.owner = owner;
  }
}
