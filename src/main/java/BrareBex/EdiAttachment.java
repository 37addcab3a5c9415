/*
 * Holds an EDI attachment's content, content type, file name and charset. Setting a file path also
 * derives the file name from its last path element, and setting a content type pulls any charset
 * parameter out of it. Until setters run, the fields keep their defaults: DEFAULT_CONTENT,
 * application/edi-x12 and rfc1767.edi.
 */
package BrareBex;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Represents a EDI message attachment.
 */
public class EdiAttachment extends PartBase {
	private byte[] content = EdiAttachment.DEFAULT_CONTENT;
	private String contentType = "application/edi-x12";
	private String filePath = "";
	private String fileName = "rfc1767.edi";
	private String comment = "";
	private String charset = null;
	private InputStream input = null;
	private OutputStream output = null;
	public EdiAttachment() {
	}
	public EdiAttachment(String filePath, String contentType) {
		setFilePath(filePath);
		setContentType(contentType);
	}
	public EdiAttachment(String filePath, String contentType, String fileName) {
		this(filePath, contentType);
		setFileName(fileName);
	}
	public byte[] getContent() {
		return this.content;
	}
	public void setContent(byte[] contentBinary) {
		// Null reverts to the default content rather than storing null.
		this.content = (contentBinary == null ? EdiAttachment.DEFAULT_CONTENT : contentBinary);
	}

	public String getContentType() {
		return this.contentType;
	}
	public void setContentType(String c) {
		this.contentType = c;
		Vector parms = HeaderParameter.parseAll(c);
		for(int i=0;i<parms.size();i++) {
			HeaderParameter parm = (HeaderParameter)parms.elementAt(i);
			// The charset changes only when a charset parameter is present, otherwise the earlier
			// value stays; if several appear, the last one wins.
			if(parm.hasName("charset")) {
				this.charset = parm.getValue();
			}
		}
	}
	public String getFilePath() {
		return this.filePath;
	}
	public void setFilePath(String f) {
		this.filePath = f;
		// Only the last path element becomes the file name, so "dir/order.edi" gives "order.edi".
		setFileName(new File(f).getName());
	}
	public InputStream getInput() {
		return this.input;
	}
	public String getFileName() {
		return this.fileName;
	}
	public void setFileName(String f) {
		// Null or empty input keeps the current name; leading and trailing double quotes are
		// stripped, so "\"a.edi\"" becomes a.edi.
		if(f != null && !f.equals("")) {
			int offset = 0;
			int size = f.length();
			while(offset < f.length() && f.charAt(offset) == '"') {
				offset++;
			}
			while(size > offset && f.charAt(size-1) == '"') {
				size--;
			}
			this.fileName = f.substring(offset, size);
		}
	}
	@Override
	public String getCharset() {
		return this.charset;
	}
}
