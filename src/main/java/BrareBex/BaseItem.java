package BrareBex;

/**
 * Base of the items that a NamedItems list holds.
 */
class BaseItem {}
