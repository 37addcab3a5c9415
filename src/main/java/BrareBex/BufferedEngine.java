package BrareBex;

public abstract class BufferedEngine extends CipherEngine {
}
