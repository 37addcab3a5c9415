/*
 * Four raw Hashtables as public fields, each created empty, used directly by callers.
 */
package BrareBex;

import java.util.Hashtable;

class FieldGroup
{
   public Hashtable primary = new Hashtable();
   public Hashtable secondary = new Hashtable();
   public Hashtable tertiary = new Hashtable();
   public Hashtable quaternary = new Hashtable();
}
