/*
 * Sets up a BaseWriter with a fixed descriptor and format code, then stores text, encoded bytes
 * and a symbol at element positions 0, 1 and 2.
 */
package BrareBex;

class LabelWriter extends BaseWriter
{
	public LabelWriter()
	{
		setDescriptor(ulongValue(0x41L));
		setFormatCode(0xc0);
	}

	public void setText(String text)
	{
		setElement(stringValue(text), 0);
	}

	public void setData(byte[] data)
	{
		setElement(encodeBytes(data), 1);
	}

	public void setLabel(String text)
	{
		setElement(symbolValue(text), 2);
	}
}
