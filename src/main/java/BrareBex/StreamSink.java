package BrareBex;

public interface StreamSink {
   void writeStatus(int code, String text);

   void writeBytes(String name, byte[] data);
}
