package BrareBex;

import java.util.List;

/**
 * This class represents the definition for the LAG analytic function.
 * <p>
 * The "lag" function is used to access data from a previous row in the same 
 * result set.
 * 
 * <p> The "lag" function has the following syntax - 
 * <pre>
 * lag([<offset>, [default]])  [ Ignore Nulls ]  over (...)
 * </pre>
 * </p>
 *
 */
public class LagFunction extends WindowFunction
{
	/**
	 * Number of rows to be looked back from the current row.
	 */
	private int offset;
	
	/**
	 * Default value to be returned if the row specified by offset is not 
	 * available.
	 * 
	 * If this parameter is not specified then null is returned by default.
	 */	
	private Object defaultValue;
	
	/** Indicate if the function has been initialized. */
	private boolean initialized;
	
	/**
	 * whether to return the last non null value encountered while using 
	 * lookback.
	 */
	private boolean ignoreNulls;

	/** last non-null value encountered. */
	private Object lastValue = null;

	public LagFunction(FunctionInfo itemspec, ColumnDefinition column, 
	  QueryContext2 context)
	{
		super(itemspec, column, context);
		this.ignoreNulls = ((FunctionSpec)itemspec).getOptions() != null 
		  && (Boolean)((FunctionSpec)itemspec).getOptions().get("ignore_nulls");
	}

	/**
	 * Retrieves and initializes the offset and defaultValue to be used by 
	 * the lag function, and throws an exception for a negative offset. 
	 * 
	 * <p>The default value for offset is 1 and the default value for the 
	 * defaultValue is null. 
	 * 
	 * @param args Function arguments; the first two are offset and 
	 * defaultValue.
	 * 
	 * @throws Exception If offset is negative.
	 */
	private void initialize(List<StateHolder2> args) throws Exception
	{
		if (this.initialized)
		{
			return;
		}
		
		this.offset = args != null && args.size() >= 1 
		  ? getEvaluator().forInt(true).evaluate(
		  args.get(0).getValue(), 1) 
		  : 1;
		
		if (this.offset < 0)
		{
			throw ErrorFactory.create(
			  new ErrorInfo(393217, "Offset parameter for LAG function cannot be a negative value."));
		}

		this.defaultValue = args != null && args.size() >= 2
		  ? getEvaluator().forValue(true).evaluate(
		  (Object) getEvaluator().forValue(true).evaluate(args.get(1).getValue()), 
		  currentRow(), getValueAt(currentRow(), true)) 
		  : null;
				
		this.initialized = !getContext().isExhausted(); 
	}

	private Object applyNullPolicy(Object value) {
		
		if (this.ignoreNulls) {
			if (value != null) {
				lastValue = value;
			} else {
				value = lastValue;
			}

		}
		return value;
	}

	@Override
	protected Row getRow(RowList set, int pos, boolean streaming) {
		return set.size() <= pos ? new WindowRow(null) : (Row)set.get(pos);
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	 public void validate(String name, QueryOptions target, QueryOptions base, 
	   QueryOptions having, boolean validate) throws Exception {
		
		if (having == null)
		{
			checkName(name);
		}
		
		if (validate)
		{
			checkOrder(name);
		}
		
		if (getContext().isSorted())
		{
			checkFrame(name);
		}
	}
	
	@Override
	protected StateHolder2 evaluate(Row row, StateHolder2 receiver)
	 throws Exception
	{	
		// Optional arguments may be parameters, so they are evaluated here; 
		// initialize has no effect once initialized.
		FunctionSpec context = (FunctionSpec)getContext();
		initialize(context.getArguments());
		
		if (context.isReset())
		{
			lastValue = null;
		}

		if (getContext().isExhausted())
		{
			((WindowRow)row).setReversed(
			  applyNullPolicy(receiver.getValue()), 
			  this.offset, this.defaultValue);
		}
		else
		{
			((WindowRow)row).setValue(
			  applyNullPolicy(receiver.getValue()), 
			  this.offset, this.defaultValue);
		}

		return row;
	}
	
	/**
     * This function does not support frame value.
     * @return false
     */
	@Override
	public boolean supportsFrame() 
	{ 
		return false; 
	}
	
	/**
     * This function does not support distinct qualifier.
     * @return false
     */
	@Override public boolean supportsDistinct() { return false; }
}
