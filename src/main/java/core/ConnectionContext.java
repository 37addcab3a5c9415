package core;

import BrareBex.DefinitionTable;

/**
 * The definitions a statement's connection knows for the statement's parameters, by parameter name.
 */
public class ConnectionContext extends DefinitionTable
{
}
