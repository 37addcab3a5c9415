/*
 * Holds a byte array and a position that starts at zero.
 */
package BrareBex;

class ByteCursor {
    byte[] bytes;
    int position;

    ByteCursor() {
        this.position = 0;
    }
}
