/*
 * Wraps a MessageEngine so callers can translate messages and receive its events. The engine gets
 * this forwarder as its event sink, and each onEvent is passed on to the optional listener.
 */
package BrareBex;

public class MessageForwarder implements EventSink
{
	private MessageEngine engine = null;
	private MessageListener listener = null;

	public MessageForwarder()
	{
		this(null);
	}

	public MessageForwarder(MessageListener listener)
	{
		this(listener, null);
	}

	public MessageForwarder(MessageListener listener, Object messageScope)
	{
		this.listener = listener;
		try
		{
			// A null messageScope makes the forwarder itself the scope.
			engine = new MessageEngine(this, (messageScope == null) ? this : messageScope);
			// The flag stays set while the default setters run and is cleared after the try block,
			// even when a setter throws DriverException.
			engine.initializing = true;
			engine.setEnabled(false);
			engine.setName("");
			engine.setLabel("");
			engine.setDescription("");
			engine.setCategory("");
			engine.setVersion("");
			engine.setEncoding("");
			engine.setLanguage("");
			engine.setMode(0);
			engine.setOwner("");
			engine.setLevel(0);
			engine.setData(new byte[0]);
			engine.setSource("");
			engine.setTarget("");
			engine.setId(0);

		}
		catch (DriverException e)
		{}
		engine.initializing = false;

	}

	public String translate(String message)
	{
		try
		{
			return engine.translate(message);
		}
		catch (DriverException e)
		{
			// Checked DriverException is rethrown unchecked, so translate declares nothing.
			throw new ProtocolRuntimeException(e);
		}
	}

	@Override
	public void onEvent(int evtCode, String evtText)
	{
		// Without a listener, events are dropped.
		if (listener != null)
			listener.handleEvent(evtCode, evtText);
	}

}
