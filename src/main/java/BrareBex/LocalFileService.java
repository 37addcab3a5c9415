package BrareBex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Files of the local file system, named by a path or a file: URI; relative paths are resolved against the
 * config's base folder. With clientFileSecurityFlag set, a path outside the base folder is refused.
 */
class LocalFileService implements ExtendedFileService {

	private final FileServiceConfig config;

	public LocalFileService(FileServiceConfig config) {
		this.config = config;
	}

	private File toFile(String uri) {
		String path = uri.startsWith("file:") ? new File(URI.create(uri.replace('\\', '/'))).getPath() : uri;
		File file = new File(path);
		if (!file.isAbsolute() && config != null && !TextUtil.isEmpty(config.baseDir)) {
			file = new File(config.baseDir, path);
		}
		return file;
	}

	private File checked(String uri, boolean clientFileSecurityFlag) throws IOException, EvalException {
		File file = toFile(uri);
		if (clientFileSecurityFlag && config != null && !TextUtil.isEmpty(config.baseDir)
				&& !file.getCanonicalPath().startsWith(new File(config.baseDir).getCanonicalPath() + File.separator)) {
			throw new EvalException("file_service", "Access to the file " + uri + " outside of " + config.baseDir + " is not allowed.");
		}
		return file;
	}

	@Override
	public InputStream openInputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		return new FileInputStream(checked(fullURI, clientFileSecurityFlag));
	}

	@Override
	public OutputStream openOutputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		return new FileOutputStream(checked(fullURI, clientFileSecurityFlag));
	}

	@Override
	public String readText(String fullURI) throws IOException, EvalException {
		return new String(Files.readAllBytes(toFile(fullURI).toPath()), StandardCharsets.UTF_8);
	}

	@Override
	public long getLength(String fullURI) throws IOException, EvalException {
		return toFile(fullURI).length();
	}

	@Override
	public FileEntry[] listFiles(String sourceURI, String sourceAUTH, String fileMask) throws IOException, EvalException {
		File[] files = toFile(sourceURI).listFiles();
		if (files == null) {
			throw new EvalException("file_service", "The folder " + sourceURI + " could not be read.");
		}
		List<FileEntry> entries = new ArrayList<FileEntry>();
		for (File f : files) {
			if (TextUtil.isEmpty(fileMask) || TextUtil.wildcardMatch(fileMask, f.getName(), true)) {
				entries.add(new FileEntry(f.getName(), f.getPath(), f.length(), f.isDirectory()));
			}
		}
		return entries.toArray(new FileEntry[0]);
	}

	@Override
	public boolean exists(String pathURI, String pathAUTH) throws IOException, EvalException {
		return toFile(pathURI).exists();
	}

	@Override
	public String resolvePath(String sourceURI, String sourceAUTH) throws IOException, EvalException {
		return toFile(sourceURI).getCanonicalPath();
	}

	@Override
	public String getName(String sourceURI) throws IOException, EvalException {
		return toFile(sourceURI).getName();
	}
}
