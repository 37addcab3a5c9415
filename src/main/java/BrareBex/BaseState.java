package BrareBex;

/**
 * The state of an item: its name, place, owner, size and format attributes, and its value.
 */
public class BaseState
{
	private String name;
	private int position;
	private String owner;
	private int size;
	private int scale;
	private int style;
	private int kind;
	private Object parent;
	private int flags;
	private int options;
	private Object value;
	private String format;
	private String key;
	private Object tag;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getPosition() { return position; }
	public void setPosition(int position) { this.position = position; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }
	public int getScale() { return scale; }
	public void setScale(int scale) { this.scale = scale; }
	public int getStyle() { return style; }
	public void setStyle(int style) { this.style = style; }
	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public Object getParent() { return parent; }
	public void setParent(Object parent) { this.parent = parent; }
	public int getFlags() { return flags; }
	public void setFlags(int flags) { this.flags = flags; }
	public int getOptions() { return options; }
	public void setOptions(int options) { this.options = options; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public Object getTag() { return tag; }
	public void setTag(Object tag) { this.tag = tag; }
}
