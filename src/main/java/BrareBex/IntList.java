package BrareBex;

/**
 * A list of int values (segment numbers of a scan state).
 */
class IntList extends ObjectList {
}
