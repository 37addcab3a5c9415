package BrareBex;

/**
 * A package that a ClassResolver found.
 */
class PackageInfo {
}
