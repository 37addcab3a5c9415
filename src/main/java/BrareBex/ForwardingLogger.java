package BrareBex;

/**
 * The ForwardingLogger forwards logging to a delegate when one is set.
 */
public class ForwardingLogger extends LoggerBase
{
	protected LogTarget	delegate;

	public ForwardingLogger(LogTarget delegateLogger, String name)
	{
		super( name );
		if ( delegateLogger != null )
		{
			delegate = delegateLogger;
			level = delegateLogger.getLevel();
		}
	}

	/**
	 * Configure the LogWriter target for this logger instance
	 * 
	 * @param lw
	 *            LogWriter The LogWriter instance to use
	 */
	public void setWriter( LogWriter lw )
	{
		if ( delegate != null )
			delegate.setWriter( lw );
	}

	/**
	 * Configure the Handler target for this logger instance
	 * 
	 * @param h
	 *            Handler The Handler instance to use
	 */
	public void setHandler( java.util.logging.Handler h )
	{
		if ( delegate != null )
			delegate.setHandler( h );
	}

	/**
	 * Configure the tag used for the log for this logger instance
	 * 
	 * @param tag
	 *            String tag to use
	 */
	public void setTag( String tag )
	{
		if ( delegate != null )
			delegate.setTag( tag );
	}

	/**
	 * Configure the path target for the log
	 * 
	 * @param p_s
	 *            String The path to a file location where the file should be stored.
	 */
	public void setPath( String p_s )
	{
		if ( delegate != null )
			delegate.setPath( p_s );
	}

	/**
	 * Register the specified filename for subsequent log statements, also on the delegate.
	 * 
	 * @param s_fn
	 *            String file to open for log
	 */
	@Override
	public void registerLogFile( String s_fn )
	{
		super.registerLogFile( s_fn );
		if ( delegate != null )
			delegate.registerLogFile( s_fn );
	}

	/**
	 * Logs to the delegate.
	 * 
	 * @param i_level
	 *            Level to log at
	 * @param s_msg
	 *            String log message
	 */
	@Override
	protected void write( int i_level, String s_msg )
	{
		delegate.write( i_level, s_msg );
	}

	/**
	 * Checks if the delegate is non-null.
	 * 
	 * @return <code>true</code> if a logger currently exists
	 */
	@Override
	protected boolean isEnabled()
	{
		return ( delegate != null );
	}

	/**
	 * Fills in the entry's context when it has none.
	 * 
	 * @param li
	 *            LogEntry to decorate
	 */
	@Override
	protected LogEntry decorate( LogEntry li )
	{
		LogEntry dli = super.decorate( li );
		if ( dli.getContext() == null )
			dli = dli.withContext( TextUtil.currentContext() );
		return dli;
	}

	/**
	 * Releases the delegate and clears the registered state.
	 */
	public void close()
	{
		if ( delegate != null )
		{
			LogTarget.release( delegate.getId() );
			delegate = null;
		}
		if ( children != null )
			children.clear();
		children = null;
		level = 0;
	}
}
