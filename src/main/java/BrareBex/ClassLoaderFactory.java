package BrareBex;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Makes class loaders for the classes of a jar file or a folder.
 */
class ClassLoaderFactory {
  public static ClassLoader create(String path) throws IOException {
    URL url = new File(path).toURI().toURL();
    return new URLClassLoader(new URL[] { url }, ClassLoaderFactory.class.getClassLoader());
  }
}
