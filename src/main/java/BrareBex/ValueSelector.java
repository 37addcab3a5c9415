package BrareBex;

/**
 * Reads a field out of the structured text (a JSON document, ...) that a column of a result set holds, row by row.
 * A document that is a list holds its records as items; any other document is one record. Subclasses parse the
 * format through the hooks.
 */
abstract class ValueSelector
{
    private final ResultSet2 set;
    private final int index;
    private final FieldDescriptor field;

    protected ValueSelector(ResultSet2 set, int index, FieldDescriptor field) throws Exception
    {
        this.set = set;
        this.index = index;
        this.field = field;
    }

    /**
     * The field's value in record item (from 1) of the current row's document; the member names may differ in case.
     * Null when the row has no document or its document has no such field.
     */
    public String getValue(int item) throws Exception
    {
        Object value = set.getValue(index);
        resetParser(value == null);
        if (value == null)
        {
            return null;
        }
        String document = value.toString();
        boolean[] states = startSelection(document, mapEmpty(null));
        boolean list = states[0];
        if (list && states[1])
        {
            return null;
        }
        String target = field.getPath();
        if (!matchAt(target, item))
        {
            String name = currentName(target);
            if (name == null || !matchAt(name, item))
            {
                // a plain document answers "##value" with itself
                return selectValue(target);
            }
            target = name;
        }
        String path = resolvePath(target, item - 1, list);
        startSelection(document, path);
        return selectValue(path);
    }

    /** The path of the target in record index (from 0) of a list, else in the document. */
    protected String resolvePath(String target, int index, boolean list)
    {
        String path = mapEmpty(null);
        if (list)
        {
            path += "[" + index + "]";
        }
        return TextUtil.isNullOrEmpty(target) ? path : path + "." + target;
    }

    /** The member of the selected element whose name is the target in another case, else null. */
    protected String currentName(String target)
    {
        for (int i = 0; i < valueCount(); i++)
        {
            if (TextUtil.equalsIgnoreCase(nameAt(i), target))
            {
                return nameAt(i);
            }
        }
        return null;
    }

    /** Drops what was parsed of the previous row; force also when the parser is kept between rows. */
    protected abstract void resetParser(boolean force) throws Exception;

    /** Parses the document and selects the path in it: whether the selected element is a list, and whether it is empty. */
    protected abstract boolean[] startSelection(String document, String path) throws Exception;

    /** Whether the target exists in record depth (from 1). */
    protected abstract boolean matchAt(String target, int depth);

    /** The path of the root for an empty path. */
    protected abstract String mapEmpty(String path);

    /** The value of the selected element at the path, or null. */
    protected abstract String selectValue(String path) throws Exception;

    /** The number of members of the selected element. */
    protected abstract int valueCount();

    /** The name of member index of the selected element. */
    protected abstract String nameAt(int index);
}
