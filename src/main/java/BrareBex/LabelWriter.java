package BrareBex;

class LabelWriter extends BaseWriter
{
	public LabelWriter()
	{
		setIdentifier(encodeLong(0x41L));
		setFlags(0xc0);
	}

	public void setText(String text)
	{
		setElement(encodeString(text), 0);
	}

	public void setData(byte[] data)
	{
		setElement(encodeBytes(data), 1);
	}

	public void setLabel(String text)
	{
		setElement(encodeText(text), 2);
	}
}
