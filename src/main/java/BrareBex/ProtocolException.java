/*
 * Checked exception carrying an integer code with its message; toString puts the code in brackets
 * before a fixed label and the message.
 */
package BrareBex;

public class ProtocolException extends Exception {
    private int code;
    
    public ProtocolException(int code, String message) {
        this(code, message, null);
    }
    
    public ProtocolException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
    @Override
    public String toString() { 
        return "[" + this.getCode() + "] MySQL protocol error: " + this.getMessage(); 
    }
}
