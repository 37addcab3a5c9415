/*
 * Sends each file operation to a FileService chosen from the URI's scheme and passes the arguments
 * on unchanged. resolveService picks a service for every call: http and https go to a new
 * HttpFileService, file goes to a new LocalFileService built on the shared config, and everything
 * else goes to ResultFactory.create(config). The extended operations cast the chosen service to
 * ExtendedFileService, so that service must implement it.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class FileServiceRouter implements ExtendedFileService {

	private FileServiceConfig config;

	public FileServiceRouter(FileServiceConfig config) {
		this.config = config;
	}

	@Override
	public InputStream openInputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		FileService fileService = resolveService(fullURI);
		// The caller's original string is passed on; the slash-normalized form is used only for
		// routing.
		return fileService.openInputStream(fullURI, auth, clientFileSecurityFlag);
	}

	@Override
	public OutputStream openOutputStream(String fullURI, String auth, boolean clientFileSecurityFlag) throws IOException, EvalException {
		FileService fileService = resolveService(fullURI);
		return fileService.openOutputStream(fullURI, auth, clientFileSecurityFlag);
	}

	@Override
	public String readText(String fullURI) throws IOException, EvalException {
		FileService fileService = resolveService(fullURI);
		return fileService.readText(fullURI);
	}

	@Override
	public long getLength(String fullURI) throws IOException, EvalException {
		FileService fileService = resolveService(fullURI);
		return fileService.getLength(fullURI);
	}

	/**
	 * Example: "C:\data\a.csv" becomes "C:/data/a.csv", which parses with scheme "C" and is
	 * therefore routed to the factory service.
	 */
	private FileService resolveService(String uriString) throws EvalException {
		URI uri;
		// Backslashes are turned into slashes so that Windows paths can parse as URIs.
		String fullURI = uriString.replace('\\', '/');
		FileService fileService = null;

		try {
			uri = URI.create(fullURI);
		} catch (Exception ex) {
			// A string that cannot parse as a URI, such as a path with a space, falls back to the
			// factory service instead of failing.
			fileService = ResultFactory.create(config);
			return fileService;
		}

		if (uri.getScheme() != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"))){
			return new HttpFileService();
		} else if (uri.getScheme() != null && uri.getScheme().equals("file")) {
			return new LocalFileService(config);
		} else if (uri.isAbsolute() || uri.getScheme() == null) {
			fileService = ResultFactory.create(config);
			return fileService;
		} else {
			throw new EvalException("file_service", "The URI scheme " + uri.getScheme() + " is not supported by file service.");
		}
	}

	@Override
    public FileEntry[] listFiles(String sourceURI, String sourceAUTH, String fileMask)
				throws IOException, EvalException {
		FileService fileService = resolveService(sourceURI);
		// Throws ClassCastException if the routed service lacks the extended interface.
		return (( ExtendedFileService )fileService).listFiles(sourceURI, sourceAUTH,fileMask);
	}

	@Override
    public boolean exists(String pathURI, String pathAUTH)
				throws IOException, EvalException {
		FileService fileService = resolveService(pathURI);
		return (( ExtendedFileService )fileService).exists(pathURI, pathAUTH);
	}

	@Override
    public String resolvePath(String sourceURI, String sourceAUTH)
				throws IOException, EvalException {
		FileService fileService = resolveService(sourceURI);
		return (( ExtendedFileService )fileService).resolvePath(sourceURI, sourceAUTH);
	}

	@Override
    public String getName(String sourceURI) throws IOException, EvalException {
		FileService fileService = resolveService(sourceURI);
		return (( ExtendedFileService )fileService).getName(sourceURI);
	}
}
