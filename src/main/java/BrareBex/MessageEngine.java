// Stand-in for the vendor's messaging engine component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded message engine (name, label, category, version, encoding, owner, source,
 * target, ...); its owner reads them back by name with translate.
 */
class MessageEngine extends ComponentSettings
{
	boolean initializing;

	MessageEngine(EventSink sink, Object scope)
	{
	}

	public void setEnabled(boolean value) { set("Enabled", value); }

	public void setName(String value) { set("Name", value); }

	public void setLabel(String value) { set("Label", value); }

	public void setDescription(String value) { set("Description", value); }

	public void setCategory(String value) { set("Category", value); }

	public void setVersion(String value) { set("Version", value); }

	public void setEncoding(String value) { set("Encoding", value); }

	public void setLanguage(String value) { set("Language", value); }

	public void setMode(int value) { set("Mode", value); }

	public void setOwner(String value) { set("Owner", value); }

	public void setLevel(int value) { set("Level", value); }

	public void setData(byte[] value) { set("Data", new String(value, java.nio.charset.StandardCharsets.ISO_8859_1)); }

	public void setSource(String value) { set("Source", value); }

	public void setTarget(String value) { set("Target", value); }

	public void setId(int value) { set("Id", value); }

	public String translate(String name) { return resolve(name); }
}
