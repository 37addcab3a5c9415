package BrareBex;

/**
 * One of the values that an IndexedSetting chooses among by index.
 */
public interface Setting {
}
