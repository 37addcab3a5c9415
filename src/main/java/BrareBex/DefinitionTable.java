package BrareBex;

import java.util.Hashtable;

/**
 * Column definitions by name (for example the definitions of a statement's parameters).
 */
public class DefinitionTable extends Hashtable<String, ColumnDefinition>
{
}
