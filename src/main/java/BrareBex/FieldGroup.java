package BrareBex;

class FieldGroup
{
   public HashTable primary = new HashTable();
   public HashTable secondary = new HashTable();
   public HashTable tertiary = new HashTable();
   public HashTable quaternary = new HashTable();
}
