package BrareBex;

/**
 * Builds the rows of a system table: the values set by name, over the defaults that a subclass sets in
 * buildDefaults. build() hands out the row and starts the next one.
 */
class RowBuilder
{
    private ConfigSource row = new ConfigSource();

    public RowBuilder set( String name, Object value )
    {
        row.put( name, value == null ? null : String.valueOf( value ) );
        return this;
    }

    /** Subclasses set their default values, then call this to get the row. */
    public ConfigSource buildDefaults( ) throws Exception
    {
        return row;
    }

    public ConfigSource build( ) throws Exception
    {
        ConfigSource built = buildDefaults( );
        row = new ConfigSource();
        return built;
    }
}
