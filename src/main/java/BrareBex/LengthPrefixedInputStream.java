/*
 * Decodes a stream in which each block of data is preceded by a line giving its length, and
 * returns only the data bytes. read is a state machine: state 0 collects the length text up to CR
 * and drops the byte after it. State 1 hands out bytes until that length is used up, then drops
 * two more bytes and goes back to state 0. A zero length or the end of the underlying stream ends
 * it for good.
 */
package BrareBex;

import java.io.IOException;
import java.io.InputStream;

class LengthPrefixedInputStream extends InputStream {
	private int state=0;
	private InputStream in=null;
	private long len=0;
	private long pos=0;
	private boolean eof=false;
	private byte[] buffer=null;

	public LengthPrefixedInputStream(InputStream in) {
		this.in=in;
	}
	
	private int readByte() throws IOException{
		int b=-1;
		if(buffer!=null && pos<buffer.length)
			b=(int)buffer[(int)pos]&0xff;
		else{
			buffer=null;
			b=in.read();
		}
		return b;
	}
	
	public int read() throws IOException {
		if(eof)
			return -1;
		int nd=-1;
		while(true){
			switch(state){
			case 0: // length line
				String len="";
				while (true) {
					nd = readByte();
					if (nd == -1) {
						eof=true;
						return -1;
					} else if (nd == '\r') {
						// skip the line feed after the length
						if (readByte() != '\n')
							;
						this.len = DataUtil.parseLong(len);
						if (this.len < 0)
							throw new IOException("Invalid chunk length: " + len);
						if (this.len == 0) {
							eof=true;
							buffer=null;
							return -1;
						}
						pos = 0;
						// Only the first min(length, 8192) bytes are read ahead; past that,
						// readByte reads straight from the underlying stream. For length 10000,
						// positions 8192 to 9999 are not buffered.
						buffer = new byte[(int) Math.min(this.len, 8192L)];
						int rlen=in.read(buffer);
						if (rlen <= 0)
							buffer = null;
						else if (rlen != buffer.length)
							buffer = DataUtil.subArray(buffer, 0, rlen);
						state = 1;
						break;
					} else if (nd == '\n') {
						continue;
					}
					len += (char) nd;
				}
			case 1: // value
				// The two bytes after the data, normally the line break, are read and dropped
				// before the next length line.
				if (pos >= this.len) {
					buffer=null;
					readByte();
					readByte();
					state = 0;
					break;
				}
				nd = readByte();
				if(nd<0){
					eof=true;
					return nd;
				}
				pos++;
				return nd;
			}
		}
	}
	
	public void close() throws IOException{
		buffer=null;
		in.close();
	}
	
	public int available() throws IOException{
		return eof?0:in.available();
	}
	
}
