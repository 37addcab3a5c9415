/*
 * Growable list of ListNode entries. add creates, appends and returns a fresh node, while current
 * is a public cursor that none of these methods update.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

public class NodeList {

    private List<ListNode>   items   = new ArrayList<ListNode>();
    public ListNode          current = null;

    public int size() {
        return this.items.size();
    }

    public ListNode get( int index ) {
        // Indexes outside 0 to size-1 throw IndexOutOfBoundsException from the backing list.
        return this.items.get( index );
    }

    public ListNode add() {
        ListNode node = new ListNode();
        this.items.add( node );
        return node;
    }
}
