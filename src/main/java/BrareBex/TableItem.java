package BrareBex;

/**
 * A name and its editable value: one row of an ItemTableModel.
 */
class TableItem {
  private final String name;
  private Object value;

  public TableItem(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
