package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Base support class for XML query parsing.
 * Provide helper methods and data structures for path normalization,
 * key normalization, XML validation, and attribute filter handling.
 */
public class XmlQueryBase {
	/**
	 * The encoding of the XML.
	 */
	protected String encoding="utf-8";
	/**
	 * Wildcard placeholder for paths
	 */
	public static String wildcard="%";
	/**
	 * Strict mode flag.
	 */
	protected boolean strict=true;
	/**
	 * Original XML text.
	 */
	protected String xml=null;
	/**
	 * Root tag name.
	 */
	protected String rootTag="";
	/**
	 * Error result
	 */
	public Exception error;
	
	/**
	 * Set original XML input.
	 *
	 * @param xmlin original XML text
	 */
	public void setXml(String xmlin){
		xml=TextUtil.clean(xmlin);
	}
	
	/**
	 * Check and throw error result.
	 *
	 * @throws OAuthException error wrapper
	 */
	public void checkError() throws OAuthException{
		if(error!=null){
			if(error instanceof OAuthException)
				throw (OAuthException)error;
			else
				throw ErrorFactory.wrap((Throwable)error);
		}
	}
	
	/**
	 * Normalize path text.
	 *
	 * @param path path string
	 * @param trimIdx whether to trim index suffix like [0]
	 * @return normalized path
	 */
	static public String normalizePath(String path,boolean trimIdx){
		if (TextUtil.isEmpty(path))
			return "";
		path = path.replaceAll("\\\\", "/");
		path = path.replaceAll("\\*", wildcard);
		if (!path.startsWith("/"))
			path = "/" + path;
		if (path.endsWith("/")) {
			if (path.length() == 1)
				return path;
			path = path.substring(0, path.length() - 1);
		}
		if(trimIdx)
			path=path.replaceAll("\\[0\\]", "");
		String[] p = TextUtil.split(path, "/");
		String p2 = "";
		int m;
		for (int i = 0; i < p.length; i++) {
			if (!TextUtil.isEmpty(p[i])) {
				// strip the namespace prefix
				m = p[i].indexOf(':');
				String pp =p[i];
				if (i==p.length-1 && p[i].indexOf('[')>0){	//last tag
					int k=p[i].indexOf('[');
					p2+="/"+pp.substring(m+1,k);						
					String key=p[i].substring(k);
					key=TextUtil.replaceAll(key, "\\s+|&quot;", "");
					p2+=key;
				}else
					p2 += "/" + pp.substring(m + 1, pp.length());
			}
		}
		return p2;
	}
	
	/**
	 * Normalize map keys by given path normalization rule.
	 *
	 * @param tble input key-value map
	 * @param ignorecase whether to lowercase values
	 * @param trimIdx whether to trim index suffix
	 * @return normalized map
	 */
	public Hashtable normalizeKeys(Hashtable tble,boolean ignorecase,boolean trimIdx){
		if(tble==null)
			return new Hashtable(1);
		int s=tble.size()*2;
		for(int i=0;i<hashSizes.length;i++)
			if(hashSizes[i]>s){
				s=hashSizes[i];
				break;
			}
		Hashtable rets=new Hashtable(s);
		String fld,val;
		Enumeration e=tble.keys();
		while (e.hasMoreElements()){
			fld = (String) e.nextElement();
			val = (String) tble.get(fld);
			fld=normalizePath(fld,trimIdx);
			if(ignorecase)
				val=val.toLowerCase();
			rets.put(fld,val);
		}
		return rets;
	}

	/**
	 * Validate XML root tag.
	 *
	 * @throws OAuthException when root tag is invalid
	 */
	protected void validateXml() throws OAuthException{
		if(xml!=null && !xml.contains(TextUtil.defaultIfEmpty(rootTag,"xml")))
			throw ErrorFactory.create(ErrorCategory.DATA_SOURCE,327685,"Invalid XML markup. Expected xml, but instead found [{0}].",xml); 
		if(xml!=null){
			xml=null; 	//to ensure it will not be parsed again.
		}
	}
	/**
	 * Candidate hash table capacities.
	 */
	static int  hashSizes[]=new int[]{11,23,31,43,61,83,101,127,149,163,181,211,233,251,271,293,313,347,373,401};	
	
	/**
	 * Builds paths that include attribute filter conditions.
	 */
	public class AttributeFilters
	{
		private HashMap<String, String[]> attributeMap;
		
		public AttributeFilters()
		{
			attributeMap = new HashMap<String, String[]>();
		}
		
		public void setAttributes(String path, XmlProcessor props)
		{
			int len = props.getAttributeCount();
			
			if (len == 0)
				return;
			
			String[] filters = new String[len];
			
			for (int index = 0; index < len; index++)
			{
				filters[index] = String.format("[@%s=%s]", props.getAttributeName(index), props.getAttributeValue(index));
			}
			
			attributeMap.put(path, filters);
		}
		
		public void removeAttributes(String path)
		{
			attributeMap.remove(path);
		}
		
		public String[] getAttributes(String path)
		{
			if (!attributeMap.containsKey(path))
				return null;
			
			String[] filters = attributeMap.get(path);
			String[] ret = new String[filters.length];
			
			for (int index = 0; index < filters.length; index++)
			{
				ret[index] = path + filters[index];
			}
			
			return ret;
		}
	}

	/**
	 * Class to record element and storage original elements.
	 *
	 */
	public class ElementStack {
		private String[] names;
		private int[] counts;
		@SuppressWarnings("rawtypes")
		private ArrayList[] values; //list of sub node names in a group. 
		@SuppressWarnings("rawtypes")
		private ArrayList[] counters;	//occurrence counts of the node names in a group.
		private int capacity;
		private int size;
		
		public ElementStack()
		{
			capacity = 16;
			names = new String[capacity];
			counts = new int[capacity];
			values = new ArrayList[capacity];
			counters = new ArrayList[capacity];
			size=0;
		}
		
		public void push(String value)
		{
			// Grow the arrays when they are full
			if(size == capacity)
			{
				capacity *= 2;
				String[] newStrs = new String[capacity];
				System.arraycopy(names, 0, newStrs, 0, size);
				names = newStrs;

				int[] newCounts = new int[capacity];
				System.arraycopy(counts, 0, newCounts, 0, size);
				counts = newCounts;
				
				@SuppressWarnings("rawtypes")
				ArrayList[] newVals = new ArrayList[capacity];
				System.arraycopy(values, 0, newVals, 0, size);
				values = newVals;
				
				@SuppressWarnings("rawtypes")
				ArrayList[] newCnters = new ArrayList[capacity];
				System.arraycopy(counters, 0, newCnters, 0, size);
				counters = newCnters;
			}
			
			// Save current level node names for next group node array analyse
			if(values[size] == null)
			{
				values[size] = new ArrayList();
				counters[size] = new ArrayList();
			}
			
			// Increase duplicated counter if contains that node.
			int i=0;
			int occu = 0;
			
			if((i = values[size].indexOf(value)) >= 0)
			{
				occu = (Integer) counters[size].get(i);
				occu++;
				counters[size].set(i, occu);
			}else{
				values[size].add(value);
				counters[size].add(occu);
			}
			
			names[size] = value;
			counts[size] = occu;
			size++;
		}
		
		/**
		 * To pop the top node from stack. Need to clear the sub 
		 * nodes in current level after that level was ended. 
		 */
		public void pop()
		{
			if (size <= 0)
				return;
			
			if(size < values.length)
			{
				values[size] = null;
				counters[size] = null;
			}
			
			size--;
		}
		
		public String getName(int index) { return names[index]; }
		
		public int getTopCount()
		{
			if (size == 0)
				return -1;
			
			return counts[size - 1];
		}
		
		public int getCount(int index)
		{
			return counts[index];
		}
		
		public int size() { return size; }
		
	}

	
}
