package BrareBex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

/**
 * Base of the driver's loggers: a line at or below the logger's level is filtered, decorated and
 * written (to the registered log file, when there is one), then passed to the child loggers.
 */
public class LoggerBase
{
	protected String name;
	protected int level;
	protected Vector<LoggerBase> children;
	private final Object lock;
	private boolean enabled = true;
	private String logFile;

	public LoggerBase()
	{
		this( null );
	}

	public LoggerBase( String name )
	{
		this( name, new Object() );
	}

	public LoggerBase( String name, Object lock )
	{
		this.name = name;
		this.lock = lock;
	}

	public void setTraceLevel( int level )
	{
		this.level = level;
	}

	protected void initialize( boolean enabled )
	{
		this.enabled = enabled;
	}

	protected boolean isEnabled()
	{
		return enabled;
	}

	/** The message as it is written; subclasses mask what must not reach the log. */
	protected String filterMessage( String message )
	{
		return message;
	}

	/** The entry as it is written; subclasses add details. */
	protected LogEntry decorate( LogEntry entry )
	{
		return entry;
	}

	/** Lines written after this go to the end of the file. */
	public void registerLogFile( String fileName )
	{
		logFile = fileName;
	}

	public void log( int level, String source, String message )
	{
		if ( !isEnabled() || level > this.level )
			return;
		LogEntry entry = decorate( new LogEntry( level, source, filterMessage( message ), null ) );
		synchronized ( lock )
		{
			write( level, entry.toString() );
		}
		if ( children != null )
			for ( LoggerBase child : children )
				child.log( level, source, message );
	}

	protected void write( int level, String message )
	{
		if ( logFile == null )
			return;
		try
		{
			Files.write( Paths.get( logFile ), ( message + System.lineSeparator() ).getBytes( StandardCharsets.UTF_8 ),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND );
		}
		catch ( IOException e )
		{
			throw new ProtocolRuntimeException( e );
		}
	}

	public int getLevel()
	{
		return level;
	}
}
