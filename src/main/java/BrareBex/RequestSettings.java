/*
 * Holds the settings of an HTTP request that returns rows: request type, post data, base URL, and
 * the paths used to find repeated, named, aggregated and delimited elements in the answer. Values
 * can be set through the setters and add methods, or loaded by configureHeaders from a
 * ConfigSource. configureHeaders only fills what is still blank or empty, so anything set before
 * it is called takes precedence. The getters return the live collections, so changes made through
 * them alter these settings directly.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;

public class RequestSettings extends HttpRequestSettings {
	/**
	 * An empty string means unset; configureHeaders fills these text fields only while they are
	 * blank.
	 */
	private String requestType = "";
	private String baseUrl2 = "";
	private String postData = "";
	/**
	 * Never null: it starts false and is only assigned the primitive result of toBoolean.
	 */
	private Boolean useTransformSink = false;
	
	/**
	 * Keyed by element path, with the element name as the value.
	 */
	private Hashtable<String, String> elementNames = new Hashtable<String, String>();
	/**
	 * Keyed by aggregate path, with the aggregate name as the value, both in addAggregate and in
	 * configureHeaders.
	 */
	private Hashtable<String, String> aggregateNames = new Hashtable<String, String>();
	private Hashtable<String, String> delimitedNames = new Hashtable<String, String>();
	private ArrayList<String> subRepeatElements = new ArrayList<String>();
	private ArrayList<String> repeatElements = new ArrayList<String>();
	protected OutputType outputType = OutputType.RAW;
	
	private String charset2 = "";
	private Hashtable<String, String> attributes = new Hashtable<String, String>();

	public String getRequestType() {
		return requestType;
	}

	public void parseFlag(String requestType) {
		this.requestType = requestType;
	}	

	/**
	 * Once this table holds any entry, configureHeaders loads no element names from its source.
	 */
	public Hashtable<String, String> getElementNames() {
		return elementNames;
	}

	public Hashtable<String, String> getAggregateNames() {
		return aggregateNames;
	}

	public void addAggregate(String aggregateName, String aggregatePath) {
		aggregateNames.put(aggregatePath, aggregateName);
	}

	public Hashtable<String, String> getDelimitedNames() {
		return delimitedNames;		
	}

	public void addDelimited(String delimitedName, String xPath) {
		delimitedNames.put(xPath, delimitedName);
	}

	public ArrayList<String> getSubRepeatElements() {
		return subRepeatElements;
	}

	public void addSubRepeatElement(String xPath) {
		subRepeatElements.add(xPath);
	}

	public ArrayList<String> getRepeatElements() {
		return repeatElements;
	}

	public void addRepeatElement(String xPath) {
		repeatElements.add(xPath);
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String data) {
		postData = data;
	}

	public boolean isUseTransformSink() {
		return useTransformSink;
	}

	public OutputType getOutputType() {
		return outputType;
	}

	public void setOutputType(OutputType v) {
		outputType = v;
	}

	/**
	 * Each setting is taken from source only if it is still blank or empty, so a second call
	 * leaves loaded values in place. Repeated keys are read by index from 0 up to the count of the
	 * key.
	 */
	public void configureHeaders(ConfigSource source) throws OAuthException {

	 if (TextUtil.isBlank(requestType) && !TextUtil.isBlank(source.get("requesttype"))) {
	  requestType = source.get("requesttype");
	 }

	 if (TextUtil.isBlank(postData) && !TextUtil.isBlank(source.get("postdata"))) {
	  postData = source.get("postdata");
	 }

	 if (TextUtil.isBlank(baseUrl2) && !TextUtil.isBlank(source.get("baseurl"))) {
	  baseUrl2 = source.get("baseurl");
	 }

	 if (TextUtil.isBlank(url) && !TextUtil.isBlank(source.get("url"))) {
	  url = source.get("url");
	 }

	 // Once true it stays true; false is toBoolean's fallback.
	 if (!useTransformSink && !TextUtil.isBlank(source.get("usetransformsink"))) {
	  useTransformSink = TextUtil.toBoolean(source.get("usetransformsink"), false);
	 }

	 // One entry added before this call keeps every source entry of this key out of the list.
	 if (repeatElements.size() == 0) {
	  for (int i = 0; i < source.count("repeatelementxpath"); i++) {
	   repeatElements.add(source.get("repeatelementxpath", i));
	  }
	 }

	 if (subRepeatElements.size() == 0) {
	  for (int i = 0; i < source.count("subrepeatelement"); i++) {
	   subRepeatElements.add(source.get("subrepeatelement", i));
	  }
	 }

	 if (elementNames.size() == 0) {
	  // The count of elementname drives the loop and elementpath is read at the same index, so
	  // both keys must come in equal numbers; with 3 names, paths 0 to 2 are read.
	  for (int i = 0; i < source.count("elementname"); i++) {
	   elementNames.put(source.get("elementpath", i), source.get("elementname", i));
	  }
	 }

	 if (aggregateNames.size() == 0) {
	  // Here the count of aggregatepath drives the loop, and aggregatename is read at each index.
	  for (int i = 0; i < source.count("aggregatepath"); i++) {
	   aggregateNames.put(source.get("aggregatepath", i), source.get("aggregatename", i));
	  }
	 }

	 if (delimitedNames.size() == 0) {
	  for (int i = 0; i < source.count("delimitedpath"); i++) {
	   delimitedNames.put(source.get("delimitedname", i), source.get("delimitedpath", i));
	  }
	 }
	}

	/**
	 * Defaults: rows under the root path and a get request; target stays null until setTarget.
	 */
	private String path = "/";
	private String method = "get";
	private String target;

	/** The path of the rows in the answer ("/" when the paths of the rows are added one by one). */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The HTTP method of the request. */
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/** The name of what the rows are written to. */
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
