/*
 * Presents a shared list of TableItems as a two-column Swing table, with the item name in column 0
 * and the item value in column 1. Only the value column is editable, and edits are written
 * straight into the list's items.
 */
package BrareBex;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ItemTableModel extends AbstractTableModel {
    private final ArrayList<TableItem> items;
    /**
     * Header texts, one per column; their count fixes getColumnCount.
     */
    private final String[] columnNames = {"11", "111"};

    public ItemTableModel(ArrayList<TableItem> items) {
        this.items = items;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        TableItem item = this.items.get(row);
        if (column == 0) {
            return item.getName();
        } else if (column == 1) {
            return item.getValue();
        }
        // Column indexes outside 0 and 1 read as empty cells.
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return (column == 1);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Edits to any other column are ignored, which matches isCellEditable.
        if (column == 1) {
            this.items.get(row).setValue(value);
        }
    }

    public Object getItem(int row) {
        return this.items.get(row);
    }
}
