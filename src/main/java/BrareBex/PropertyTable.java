package BrareBex;

/**
 * The rows a PropertyTableModel shows.
 */
interface PropertyTable {
  int getRowCount();
}
