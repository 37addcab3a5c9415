package BrareBex;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FeedFileLoader implements FeedLoader {

	private String suffix = "";
	private FeedParser feedFile = null;
	private String baseDir = "";
	
	/**
	 * Creates a new FeedFileLoader.
	 * @param uri
	 */
	public FeedFileLoader(String uri) {
		this.baseDir = uri;
	}
	
	@Override
	public void loadFeed(ScriptContext container, boolean wideOpenBrowse) throws OAuthException {
		
		String url = this.baseDir + this.suffix;
		
		// Load and read from the file.
		InputStream is = null;
		try {
			byte[] readBuffer = new byte[2048];
			int bufferBytes = 0;
			String myUrl = url;
			
			// Check for file syntax, if file syntax this removed the file prefix.
			if(myUrl.startsWith("file://")) {
				myUrl = myUrl.substring(7);
			}
			String realPath = PathResolver.resolve(container, myUrl);
			is = new FileInputStream(realPath);
			this.feedFile = new FeedParser(container);
			
			// Read all bytes from the input stream and send just the readed bytes to the parser.
			while((bufferBytes = is.read(readBuffer)) != -1) {
				String text = new String(readBuffer, 0, bufferBytes, java.nio.charset.StandardCharsets.UTF_8);
				this.feedFile.append(text);
			}
			
			// In case we encountered an error during fetching, fire an error.
			if(this.feedFile.getErrorCode() != null) {
				throw new OAuthException(this.feedFile.getErrorCode(), this.feedFile.getErrorMessage());
			}
			
		} catch(IOException e) {
			throw new OAuthException("rsb:call", "The feed file " + url + " could not be read because of the following error. " + TextUtil.getMessage(e));
		} finally {
			// Free all resources and close the stream.
			try {
				if(is != null) {
					is.close();
				}
			} catch(IOException e1) {
				// Ignored.
			}
		}
		
	}

}
