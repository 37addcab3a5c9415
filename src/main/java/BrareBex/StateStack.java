/*
 * Stack of items that each hold a state and a counter. Only states 0 and 1 can be pushed, and
 * other values are ignored. getState and setState act on the top item, or on endState when the
 * stack is empty. Popping the last item sets endState to 4, and reset clears everything back to 0.
 */
package BrareBex;

import java.util.Vector;

class StateStack {

	private Vector	items = new Vector();
	private StateStack_Item		topItem = null;
	private int		endState = 0;

	public void push ( int state ) {
		// Pushing any state other than 0 or 1 silently leaves the stack unchanged.
		if ( state == 0 || state == 1 ) {
			this.items.add ( new StateStack_Item( state ) );
			this.topItem = (StateStack_Item)this.items.get ( this.items.size() - 1 );
		}
	}

	public void pop() {
		if ( this.items.size() > 0 ) {
			this.items.removeElementAt ( this.items.size() - 1 );
			// The top reference is refreshed after removal; an empty stack makes later state reads
			// fall back to endState.
			this.topItem = (this.items.size() > 0) ? (StateStack_Item)this.items.get ( this.items.size() - 1 ) : null;
			if ( this.topItem == null ) this.endState = 4;
		}
	}

	public void increment() {
		// Needs a non-empty stack (hasItems true); otherwise topItem is null and this throws
		// NullPointerException, as does getCount.
		this.topItem.count++;
	}

	public int getCount() {
		return this.topItem.count;
	}

	public int size() {
		return this.items.size();
	}

	public boolean hasItems() {
		return (this.topItem != null);
	}

	public void reset() {
		this.items.clear();
		this.topItem = null;
		this.endState = 0;
	}

	public int getState() {
		if ( this.topItem == null ) return this.endState;
		return this.topItem.state;
	}

	public void setState ( int state ) {
		if ( this.topItem != null ) {
			this.topItem.state = state;
		} else {
			this.endState = state;
		}
	}

}
