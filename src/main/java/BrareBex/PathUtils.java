/*
 * Helpers that return the temp directory and join a base and a relative path into one path with
 * the platform separator.
 */
package BrareBex;

import java.io.File;

class PathUtils {

	public static String tempDir() {
		return System.getProperty("java.io.tmpdir");
	}

	public static String joinPath(String basePath, String relPath) {
		if (basePath == null || basePath.length() == 0) {
			return relPath;
		}
		if (relPath == null || relPath.length() == 0) {
			return basePath;
		}
		// A relative part starting with a slash or backslash is returned as given, and the base is
		// ignored.
		if (relPath.startsWith("\\") || relPath.startsWith("/")) {
			return relPath;
		}
		String normBase = basePath.replaceAll("\\\\", "/");
		String cleanRel = relPath.replaceAll("\\\\", "/");

		if (!normBase.endsWith("/")) {
			normBase += "/";
		}
		String fullPath = normBase + cleanRel;
		// escape the separator for use as a regex replacement
		String sep = File.separator.replaceAll("\\\\", "\\\\\\\\");
		// With a backslash separator, "C:\data" and "sub/f.txt" become "C:\data\sub\f.txt".
		fullPath = fullPath.replaceAll("/", sep);
		return fullPath;
	}

}
