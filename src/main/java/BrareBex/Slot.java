package BrareBex;

/**
 * An entry of a SlotTable.
 */
class Slot
{
}
