package BrareBex;

/**
 * The items that a formatter can read: the default item, the internal items (named with a leading '_') and the
 * items found by name.
 */
interface FormatContext {
   MaskItem getDefaultItem();

   MaskItem getInternalItem(String name);

   MaskItem findItem(String name);
}
