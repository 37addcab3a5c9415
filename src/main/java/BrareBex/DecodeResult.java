package BrareBex;

import java.util.Vector;

/**
 * A list of texts: the namespaces of an XML scope, or the messages a decoder reports.
 */
class DecodeResult extends Vector<String> {

    public int count() {
        return size();
    }

    public String getMessage(int index) {
        return get(index);
    }
}
