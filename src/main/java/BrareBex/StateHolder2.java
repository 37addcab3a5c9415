/*
 * Declares what a state holder offers: its state and owner, activity, index, priority and an
 * int-valued transition to another holder.
 */
package BrareBex;

/**
 * StateHolder2 interface
 **/
public interface StateHolder2 {
	public Object getState();
	public void setState( Object s );
	public void setOwner( Object o );
	
	public boolean isActive();
	
	public int transition( StateHolder2 s, QueryContext2 d );
	
	public int getIndex();
	
	public int getPriority();
}
