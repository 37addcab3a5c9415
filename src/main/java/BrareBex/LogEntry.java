package BrareBex;

/**
 * One line of a log: its level, the source that logs it, the message and the context (the thread) it comes from.
 */
class LogEntry
{
	private final int level;
	private final String source;
	private final String message;
	private final String context;

	LogEntry( int level, String source, String message, String context )
	{
		this.level = level;
		this.source = source;
		this.message = message;
		this.context = context;
	}

	public String getContext()
	{
		return context;
	}

	public LogEntry withContext( String context )
	{
		return new LogEntry( level, source, message, context );
	}

	@Override
	public String toString()
	{
		return ( context == null ? "" : "[" + context + "] " ) + ( TextUtil.isEmpty( source ) ? "" : source + ": " ) + message;
	}
}
