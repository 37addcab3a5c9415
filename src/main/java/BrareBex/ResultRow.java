/*
 * Holds one result entry with package-visible fields and an optional owner. Equality depends only
 * on the key: a row equals another row with an equal key, or a bare ResultKey equal to its key.
 */
package BrareBex;

public class ResultRow extends BaseRow {

  ResultKey key = null;
  String name = "";
  String value = "";
  int count = 0;
  String text = "";
  String label = "";
  int index = 0;
  String status = "Available.";
  ResultOwner owner = null;

  /**
   * Creates a instance of this class.
   */
  public ResultRow(ResultOwner aOwner) {
    this.text = "";
    this.key = null;
    this.value = "";
    this.name = "";
    this.count = 0;
    this.owner = aOwner;
  }

  public ResultRow() {
    this(null);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ResultRow) {
      // equals dereferences key, so key must be assigned before rows are compared.
      return this.key.equals(((ResultRow) o).key);
    } else if (o instanceof ResultKey) {
      return this.key.equals(o);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
