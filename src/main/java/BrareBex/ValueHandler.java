package BrareBex;

class ValueHandler implements ValueFactory {

    private final SettingsSource context;

    public ValueHandler(SettingsSource ctxt) {
    	context = ctxt;
    }

    /**
     * Create a value from the given text
     * @return the new value
     */
    @Override
    public ConnectionSettings2 createValue(String value) {
        return new ConnectionSettings2(value);
    }

    /**
     * Pass this handler's context to the value
	 * @param value The value to set up
     */
    @Override
    public void apply(ConnectionSettings2 value) {
        value.setContext(context);
    }

}
