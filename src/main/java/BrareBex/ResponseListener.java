/*
 * Callbacks for sending response output: tagged or detailed messages, numeric codes with optional
 * text, and raw binary payloads, either length-prefixed or named.
 */
package BrareBex;

public interface ResponseListener extends BaseListener {
	
	public void sendTagged(String tag, int code, String text);

	public void sendDetailed(String tag, String key, boolean isWarning, long code, String text);
	
	public void sendCode(int code);
	public void sendCodeText(int code, String text);
	public void sendCodeTextAlt(int code, String text);
	public void sendCodeAlt(int code);
	public void sendBinary(int code, long length, int lenEncType, byte[] bytes);
	public void sendNamedBinary(String name, byte[] bytes);
}
