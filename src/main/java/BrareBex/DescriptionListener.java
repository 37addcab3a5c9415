package BrareBex;

/**
 * Told which property row is selected: whether it is a category row and its description.
 */
interface DescriptionListener {
  void onSelect(boolean isCategory, String description);
}
