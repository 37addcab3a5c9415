/*
 * Backs a two-column Swing table whose row count comes from the PropertyTable, while values,
 * editability and descriptions come from the PropertyList row entries.
 */
package BrareBex;

import javax.swing.table.AbstractTableModel;

class PropertyTableModel extends AbstractTableModel {

  private DescriptionListener listener;
  private PropertyList properties;
  private PropertyTable rows;

  public PropertyTableModel(PropertyList properties, PropertyTable rows) {
    this.properties = properties;
    this.rows = rows;
  }

  public void setListener(DescriptionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getRowCount() {
    return rows.getRowCount();
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public String getColumnName(int col) {
    if (col == 0) {
      return "Property Name"; //$NON-NLS-1$
    }

    return "Property Value"; //$NON-NLS-1$
  }
  
  @Override
  public Class getColumnClass(int col) {
    if (col == 0) {
      return PropertyNameCell.class;
    }

    return PropertyValueCell.class;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // Each editability query also reports the row's edit flag and description through onSelect, so
    // the listener hears of every query JTable makes.
    Object basicInfo = properties.getInfo(row);
    // Rows without info are never editable and fire no listener call.
    if (basicInfo == null) {
      return false;
    }

    boolean isEdit = false;
    String description = ""; //$NON-NLS-1$
    if (basicInfo instanceof PropertyNameCell.Property) {
      isEdit = false;
      description = ((PropertyNameCell.Property) basicInfo).description;
    } else if (basicInfo instanceof PropertyNameCell.Category) {
      isEdit = true;
      description = ((PropertyNameCell.Category) basicInfo).description;
    }

    if (listener != null) {
      listener.onSelect(isEdit, description);
    }

    // Category rows edit only column 0; Property rows and any other info type edit only column 1.
    if (isEdit) {
      return (col == 0);
    }

    return (col == 1);
  }

  @Override
  public Object getValueAt(int row, int col) {
    // Column 0 always yields null here.
    if (col == 1) {
      return properties.getValue(row);
    }

    return null;
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    // Writes to column 0 are dropped.
    if (col == 1) {
      properties.setValue(row, value);
    }
  }
}
