package BrareBex;

/**
 * Told of the events of an embedded engine.
 */
public interface EngineListener
{
    void onTrigger(String trigger, String origin, int option, String nestId);

    void onSegment(String segment, String origin, String nestId);

    void onComplete();

    void onSegmentOption(String segment, String origin, int option, String nestId);

    void onMessage(int opc, String msg);

    void onPassword(String emb_password, String cust_password);

    void onTriggerMessage(String trigger, String origin, String nestId, String message);

    void onControlWordKept(String controlWord, String hebValue, String engValue);

    void onControlWord(String controlWord, String value, String engValue);

    void onText(String text);

    void onControlWordValue(String controlWord, String text, String finalValue, String translatedValue);

    void onProgress(int percentage, String status, int trigger, String origin, String partition, String target, String operation, int initial);
}
