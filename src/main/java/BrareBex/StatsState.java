/*
 * Holds a start flag, a timestamp, three ids and three text buffers; reset sets the ids and
 * timestamp to -1 and empties the buffers.
 */
package BrareBex;

public class StatsState implements Cloneable
{
	private boolean started;
	private long timestamp;
	
	private StringBuilderLike rOut = new StringBuilderLike();
    private StringBuilderLike rErr = new StringBuilderLike();
    private StringBuilderLike results = new StringBuilderLike();
    private long firstId;
    private long secondId;
    private long thirdId;
	
	public StatsState()
	{
		reset();
	}
	
	public void reset()
	{ 
		started = false;
		thirdId = -1;
		secondId = -1;
		firstId = -1;
		timestamp = -1;
		rOut.clear();
		rErr.clear();
		results.clear();
	}
	
	public Object clone()
		throws CloneNotSupportedException
	{
		// Object.clone is shallow, so a clone shares the three buffers with the original.
		return super.clone();
	}
}
