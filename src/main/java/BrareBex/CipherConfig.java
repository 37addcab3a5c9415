package BrareBex;

/**
 * Settings of a CipherEngine: the JCE transformation and the PBKDF2 iteration count used to derive a key from a password.
 */
public class CipherConfig
{
	public String transformation = "AES/CBC/PKCS5Padding";
	public int iterations = 10000;
}
