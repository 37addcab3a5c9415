package BrareBex;

/**
 * The properties shown by a PropertyTableModel: each row's info (a PropertyNameCell.Property or .Category) and value.
 */
interface PropertyList {
  Object getInfo(int row);

  Object getValue(int row);

  void setValue(int row, Object value);
}
