/*
 * Package-private subclass that adds nothing to SessionBase.
 */
package BrareBex;

class SessionAdapter extends SessionBase {
}
