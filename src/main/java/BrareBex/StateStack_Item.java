package BrareBex;

/**
 * One level of a StateStack: its state and how many items it has counted.
 */
class StateStack_Item {
	int state;
	int count = 0;

	StateStack_Item(int state) {
		this.state = state;
	}
}
