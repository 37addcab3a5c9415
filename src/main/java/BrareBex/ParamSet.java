package BrareBex;

class ParamSet
{
	public HashTable first = new HashTable();
	public HashTable second = new HashTable();
	public HashTable third = new HashTable();
	public HashTable fourth = new HashTable();
}
