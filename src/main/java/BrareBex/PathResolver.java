package BrareBex;

import java.io.File;

/**
 * Maps a path a script names to the file: a relative path is taken from the directory of the connection's Location
 * property (where the schema files are read from, see MetadataParser), else from the working directory.
 */
final class PathResolver {

	private PathResolver() {
	}

	static String resolve(ScriptContext context, String path) throws OAuthException {
		File file = new File(path);
		if (file.isAbsolute()) {
			return path;
		}
		Object connection = context.getProperty("connection");
		String dir = connection instanceof ConverterHost ? ((ConverterHost) connection).getProperty("Location") : null;
		return TextUtil.isEmpty(dir) ? file.getAbsolutePath() : new File(dir, path).getPath();
	}
}
