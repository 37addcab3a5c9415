package BrareBex;

/**
 * Finds the packages and types that a script names (FileClassLoaderProvider: the classes of a jar or folder).
 */
interface ClassResolver {
  PackageInfo resolvePackage(String name) throws OAuthException;

  /** The type of the name, or null when it is not found. */
  TypeInfo resolveType(String name, int flags) throws OAuthException;
}
