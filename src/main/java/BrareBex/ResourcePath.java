/*
 * Describes a resource by file, title, base path and full URL. It matches a URL string against the
 * full URL, the file or the base path joined with the file, ignoring case.
 */
package BrareBex;

class ResourcePath {
	
	public String file = "";
	public String title = "";
	public String basePath = "";
	public String fullUrl2 = "";

	public ResourcePath() { }

	public ResourcePath(String aFullUrl2) {
		file = aFullUrl2;
		fullUrl2 = aFullUrl2;
	}

	public ResourcePath(String aTitle, String aFile, String aBasePath, String aFullUrl2) {
		file = aFile;
		title = aTitle;
		basePath = aBasePath;
		fullUrl2 = aFullUrl2; 
	}

	public String getFullPath() {

		String rPath = file;

		// Adds a slash only when a base path exists and lacks one: "docs" and "a.txt" give
		// "docs/a.txt", as does "docs/"; an empty base gives "a.txt".
		if (basePath.length() > 0 && !basePath.endsWith("/")) {
			rPath = "/" + rPath;
		}

		return basePath + rPath;
	}

	/**
	 * fullUrl2 must not be null, because the third test calls a method on it.
	 */
	public boolean matches(String fullUrl2) {
		return this.fullUrl2.equalsIgnoreCase(fullUrl2)
				|| this.file.equalsIgnoreCase(fullUrl2)
				|| fullUrl2.equalsIgnoreCase(getFullPath());
	}
}
