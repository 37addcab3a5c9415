/*
 * Returns the item at an index of the inherited items list, cast to byte[].
 */
package BrareBex;

class ByteArrayList extends ObjectList{
	public byte[] getBytes(int i){
		return (byte[])items.get(i);
	}
}
