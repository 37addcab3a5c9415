package BrareBex;

import java.util.Hashtable;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log that loggers share and forward to, known by its id until it is released. A line goes to the log file,
 * the LogWriter and the java.util.logging Handler that are set, after the tag.
 */
class LogTarget extends LoggerBase
{
	private static final Hashtable<String, LogTarget> targets = new Hashtable<String, LogTarget>();

	private final String id;
	private LogWriter writer;
	private Handler handler;
	private String tag = "";
	private String path;

	LogTarget( String id, int level )
	{
		super( id );
		this.id = id;
		this.level = level;
		targets.put( id, this );
	}

	/** Drops the target of this id and closes its handler. */
	static void release( String id )
	{
		LogTarget target = targets.remove( id );
		if ( target != null && target.handler != null )
			target.handler.close();
	}

	public String getId()
	{
		return id;
	}

	public int getLevel()
	{
		return level;
	}

	public void setWriter( LogWriter writer )
	{
		this.writer = writer;
	}

	public void setHandler( Handler handler )
	{
		this.handler = handler;
	}

	public void setTag( String tag )
	{
		this.tag = tag == null ? "" : tag;
	}

	/** The folder that log files registered by a bare name go to. */
	public void setPath( String path )
	{
		this.path = path;
	}

	@Override
	public void registerLogFile( String fileName )
	{
		super.registerLogFile( path == null || new java.io.File( fileName ).isAbsolute() ? fileName : new java.io.File( path, fileName ).getPath() );
	}

	@Override
	protected void write( int level, String message )
	{
		String line = tag.length() == 0 ? message : tag + " " + message;
		super.write( level, line );
		try
		{
			if ( writer != null )
				writer.writeLog( level, line );
		}
		catch ( Exception e )
		{
			throw ErrorFactory.wrap( e );
		}
		if ( handler != null )
			handler.publish( new LogRecord( level <= 1 ? Level.INFO : Level.FINE, line ) );
	}
}
