/*
 * Resolves type names by loading them through a class loader built from a file path, which must
 * exist when the object is constructed. Package lookups always return null.
 */
package BrareBex;

import java.io.File;
import java.io.IOException;

class FileClassLoaderProvider implements ClassResolver {
  private ResolverContext context;
  private ClassLoader classLoader;

  public FileClassLoaderProvider(final String s, final ResolverContext context) throws IOException {
    super();
    this.context = context;
    // A null or empty path raises the same "does not exist" error as a missing file.
    if (s == null || s.length() == 0) {
      throw new IOException("File does not exist.");
    }
    final File file = new File(s);
    if (!file.exists()) {
      throw new IOException("File does not exist.");
    }
    // The loader factory receives the canonical path, not the path as given.
    this.classLoader = ClassLoaderFactory.create(file.getCanonicalPath());
  }

  @Override
  public PackageInfo resolvePackage(final String s) throws OAuthException {
    return null;
  }

  @Override
  public TypeInfo resolveType(final String name, final int n) throws OAuthException {
    final TypeInfo typeInfo = new TypeInfo();
    try {
      typeInfo.type = this.classLoader.loadClass(name);
      return (typeInfo.type != null) ? typeInfo : null;
    }
    catch (ClassNotFoundException ex) {
      return null;
    }
  }
}
