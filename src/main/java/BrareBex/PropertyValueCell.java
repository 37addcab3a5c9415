package BrareBex;

/**
 * Column class of a property table's value column.
 */
class PropertyValueCell {
}
