package BrareBex;

/**
 * A name/value pair of an OAuth exchange: a request parameter, or (when not a request
 * parameter) a value read from the server's response.
 */
class Parameter {
    private final String name;
    private String value;
    private final boolean requestParam;

    public Parameter(String name, String value) {
        this(name, value, true);
    }

    public Parameter(String name, String value, boolean requestParam) {
        this.name = name;
        this.value = value;
        this.requestParam = requestParam;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isRequestParam() {
        return requestParam;
    }
}
