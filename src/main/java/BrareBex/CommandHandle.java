package BrareBex;

/**
 * A handle on a command that is run against a data source.
 */
interface CommandHandle {
}
