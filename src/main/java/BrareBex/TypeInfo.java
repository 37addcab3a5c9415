package BrareBex;

/**
 * A type that a ClassResolver found.
 */
class TypeInfo {
  Class<?> type;
}
