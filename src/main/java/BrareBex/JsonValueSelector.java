/*
 * Selects values from a JSON field value. startSelection loads the text into a compact JsonWriter,
 * and the path lookups then read names and raw text from that parser. Before startSelection runs,
 * or after a forced reset, the parser is null, and currentName and matchAt treat the field as
 * absent.
 */
package BrareBex;

class JsonValueSelector extends ValueSelector {
    private JsonWriter parser;
    private boolean isObject;

    @Override
    protected void resetParser(boolean force) throws Exception {
        if(force) {
            this.parser = null;
        }

    }

    @Override
    protected boolean matchAt(String target, int depth) {
        return this.parser != null && this.parser.isValid(resolvePath(target, depth - 1, this.isObject));
    }

    @Override
    protected String mapEmpty(String path) {
        return TextUtil.isNullOrEmpty(path)?"$":path;
    }

    @Override
    protected String currentName(String target) {
        return this.parser == null?null:super.currentName(target);
    }

    /**
     * An invalid path only continues when the parser holds no entries and the path is ##value,
     * ignoring case. The depth value then decides whether the first and last characters are
     * stripped, the raw text is kept, or null is returned.
     */
    @Override
    protected String selectValue(String path) throws Exception {
        if(!this.parser.isValid(path)) {
            if(this.parser.size2() > 0) {
                return null;
            }

            if(!TextUtil.equalsIgnoreCase("##value", path)) {
                return null;
            }
        }

        String v = null;
        switch(this.parser.getDepth()) {
            case 2:
                v = this.stripQuotes(this.parser.getRawTextValue());
                break;
            case 3:
            case 4:
                v = this.parser.getRawTextValue();
        }

        return v;
    }

    @Override
    protected int valueCount() {
        return this.parser.size2();
    }

    @Override
    protected String nameAt(int index) {
        return this.parser.getNameAt(index);
    }

    @Override
    protected boolean[] startSelection(String name, String value) {
        this.parser = new JsonWriter();
        this.parser.setCompact(true);
        this.parser.setKey(name);
        this.parser.next();
        this.parser.setRaw(value);
        // The first returned flag is true when the parser depth after reading is 1, and the second
        // when it holds no entries.
        this.isObject = this.parser.getDepth() == 1;
        boolean[] states = new boolean[]{this.isObject, this.parser.size2() == 0};
        return states;
    }

    /**
     * Drops the first and last character; null and empty text pass through unchanged.
     */
    private String stripQuotes(String text) {
        return text != null && text.length() != 0?text.substring(1, text.length() - 1):text;
    }

    public JsonValueSelector(ResultSet2 set, int index, FieldDescriptor value) throws Exception {
        super(set, index, value);
    }
}
