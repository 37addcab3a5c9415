/*
 * Enumerates three error-handling levels: None, Fatal and All.
 */
package BrareBex;

public enum ErrorPolicy {

    None,
    Fatal,
    All;

}
