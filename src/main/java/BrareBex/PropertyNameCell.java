package BrareBex;

/**
 * Column class of a property table's name column; its rows are properties or categories of properties.
 */
class PropertyNameCell {
  static class Property {
    String description;
  }

  static class Category {
    String description;
  }
}
