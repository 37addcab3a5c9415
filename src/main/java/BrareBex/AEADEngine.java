package BrareBex;

/**
 * A cipher engine with authenticated associated data.
 */
public interface AEADEngine
{
    void setAadEnabled(boolean enabled);
}
