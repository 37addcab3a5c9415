/*
 * Typed view of the inherited list that casts each item to InputSource.
 */
package BrareBex;

class SequenceList extends ObjectList {
    public InputSource getItem(int i) {
        return (InputSource)this.items.get(i);
    }
}
