/*
 * Definition preset: configure(0x10, 3, false), then level 3.
 */
package BrareBex;

class DefaultSettings2 extends Definition {
	public DefaultSettings2() {
	    configure(0x10, 3, false);
		level = 3;
	}
}
