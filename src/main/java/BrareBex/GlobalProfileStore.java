/*
 * Reads global profile settings from an XML configuration file into a case-insensitive lookup. The
 * constructor fixes the file path once, and each call to loadProfiles reads and parses the file
 * again, so getProfileValue always sees the current file contents.
 */
package BrareBex;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class GlobalProfileStore {

	private String configPath = null;
	
	public GlobalProfileStore(String root) {
		// An active context maps the path against the application root; without one, the path is
		// joined to the given root, or left relative when root is null.
		Context ex = ContextHolder.get();
		if (ex != null) {
			String configFile = ex.mapPath("~/WEB-INF/RSSBus.xml");
			this.configPath = configFile;
		} else {
			if (root != null) {
				this.configPath = PathUtils.joinPath(root, "WEB-INF/RSSBus.xml");
			} else {
				this.configPath = "WEB-INF/RSSBus.xml";
			}
		}		
	}

	/**
	 * Any error, including a missing or malformed file, is swallowed, and the method returns
	 * whatever entries were stored before the failure, possibly none.
	 */
	public Hashtable loadProfiles() {
		Hashtable hshtable = null;
		FileInputStream in = null;
		try {
			if (hshtable == null) {
				hshtable = new Hashtable();
				
				if (!StringUtils.isEmpty( this.configPath ) && 
						SystemHelper.fileExists(this.configPath)) {
					XmlProcessor xmlParser = new XmlProcessor();
	
					in = new FileInputStream(this.configPath);
					
					// read the configuration file
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					
					byte[] data = new byte[4096];
					int numRead = 0;
					// Copies the whole file in 4096-byte chunks until read reports end of stream.
					while((numRead = in.read(data)) > 0) {
						buffer.write(data, 0, numRead);
					}
	
					xmlParser.parseString(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
					
					String basePath = "/RSSBusGlobalProfile/";
					
					xmlParser.setXPath(basePath);
					
					 // Each child element of the profile node becomes one entry, keyed by its name
					 // in lower case, so a later duplicate name overwrites an earlier one.
					 for(int i=1; i<=xmlParser.getChildCount(); i++) {
						 String name = xmlParser.getChildName(i - 1);
						 String value = xmlParser.getChildValue(i - 1);
	
						 hshtable.put(name.toLowerCase(), value);
					}
					
				}
				
			}
		} catch (Throwable t) {
						
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) { }
			}
		}
		
		return hshtable;
		
	}
	
	/**
	 * The key is lower-cased to match the stored keys; an absent key returns null.
	 */
	public String getProfileValue(String key) {
		Hashtable hshtable = this.loadProfiles();
		
		return (String) hshtable.get(key.toLowerCase());
	}
	
}
