package BrareBex;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ColumnFlattener class turns a stream of hierarchical name/value
 * calls into flat output rows. The caller pushes a node for each
 * element, adds named string values for its fields, and pops the node
 * when the element is complete. Column paths use '/' to represent the
 * nesting of the names; the output names use a separator character
 * (a period by default) between the levels.
 * <p>
 * All of the administration of the columns in the output table is
 * handled by the ColumnFlattener. When the root node is left, the
 * collected node tree is flattened into output rows, with repeating
 * child elements written to separate rows that share the values of
 * their ancestors.
 */
public class ColumnFlattener
{
    /**
     * No ancestor levels are added to column names in advance.
     */
    protected static int MODE_NONE = 0;
    /**
     * One ancestor level is added to column names in advance.
     */
    protected static int MODE_PARTIAL = 1;
    /**
     * All ancestor levels are added to column names in advance.
     */
    protected static int MODE_FULL = 2;
    /**
     * When nestedMode is set off, all column values are returned as
     * multiple value lists.
     */
    protected static int NEST_NONE = 0;
    /**
     * When nestedMode is set to array, duplicate values of a column
     * are joined into one string with the value separator.
     */
    protected static int NEST_ARRAY = 1;
    /**
     * When flattenMode is set off, empty leaf nodes still produce a row.
     */
    protected static int FLATTEN_OFF = 0;
    /**
     * When flattenMode is set on, only leaf nodes holding values produce
     * a row, and attribute markers ('@') in paths become separators.
     */
    protected static int FLATTEN_ON = 1;

    /**
     * The flattening mode.
     */
    private int flattenMode = FLATTEN_OFF;
    /**
     * How multiple values in one cell are returned.
     */
    private int nestedMode = NEST_NONE;
    /**
     * The name separator for paths.
     */
    private char separator = '.';
    /**
     * The separator for lists of values held in a cell.
     */
    private String valueSeparator = ",";
    /**
     * Whether to ignore the case of the letters in path names.
     */
    private boolean ignoreCase = true;
    /**
     * Whether to record the original source name for each column.
     */
    private boolean recordSource = false;
    /**
     * Whether to be thread safe.
     */
    private boolean threadSafe = false;
    /**
     * Whether to allow duplicate column names.
     */
    private boolean allowDuplicates = false;

    /**
     * In partial mode, only one level on the compressed columns is
     * compressed in advance. In full mode, all of the ancestor
     * columns are compressed in advance.
     */
    private int mode = MODE_NONE;
    /**
     * If the mode is set to full, this field controls how many
     * leading levels of the current path are dropped from the
     * compressed column names. Zero drops none.
     */
    private int depth = 0;

    private int rowLimit = 250000;

    /**
     * A HashMap of column names and their indexes in the output table.
     */
    private HashMap columnIndexes;

    /**
     * The current row path.
     */
    private PathNode currentNode;

    /**
     * The current completed output rows.
     */
    private Vector<Vector> rows;

    /**
     * The current row path column indexes.
     */
    private Vector<Integer> currentColumns;

    /**
     * A table linking the input column paths to a position in the output table.
     */
    private Hashtable<String, Integer> columnPositions;

    /**
     * A table of node names and their output column index lists.
     */
    private Hashtable<String, Vector<Integer>> nodeColumns;

    /**
     * A table of output column names and their source names.
     */
    private Hashtable<String, String> columnLabels;

    /**
     * Escapes generated column names.
     */
    private TextEscaper nameBuilder;

    private HashMap pendingColumns;

    Vector<Integer> nullIndexes = new Vector<>();
    boolean hasNulls = false;

    /**
     * Simple constructor.
     * @throws OAuthException
     */
    public ColumnFlattener()
            throws OAuthException
    {
        columnIndexes = new HashMap<>();
        currentNode = new PathNode();
        rows = new Vector<>();
        columnPositions = new Hashtable<>();
        nodeColumns = new Hashtable<>();
        columnLabels = new Hashtable<>();
        pendingColumns = new HashMap();

        nameBuilder = new TextEscaper();
    }


    /**
     * Changes the type of flattening that will be performed on the session.
     * @param flattenMode the new flattening mode.
     */
    public void setFlattenMode(int flattenMode)
    {
        this.flattenMode = flattenMode;
    }

    public void setNestedMode(int nestMode)
    {
        this.nestedMode = nestMode;
    }

    /**
     * Changes the case-sensitivity for column handling.
     * @param ignoreCase whether to ignore case in identifiers.
     */
    public void setIgnoreCase(boolean ignoreCase)
    {
        this.ignoreCase = ignoreCase;
    }

    /**
     * Changes the current name separator from the default period.
     * @param sepChar the new separator character to use in output names.
     */
    public void setSeparator(char sepChar)
    {
        separator = sepChar;
    }

    /**
     * Changes whether column names and positions are kept across resets,
     * so that the rows of a stream share one set of columns.
     * @param streaming whether the rows are streamed.
     */
    public void setStreaming(boolean streaming)
    {
        this.threadSafe = streaming;
    }

    /**
     * Changes whether to record source column data for each column.
     * @param recordSource whether to capture the source column names.
     */
    public void setRecordSource(boolean recordSource)
    {
        this.recordSource = recordSource;
    }

    /**
     * Returns the name of the element at the current position in the path.
     * @return String name of element
     */
    public String getCurrentName()
    {
        return currentNode.getName();
    }

    public HashMap getColumnIndexes()
    {
        return columnIndexes;
    }

    public boolean hasRows()
    {
        return rows.size() > 0;
    }

    /**
     * Returns the first row in the current output set.
     * @return Vector output row
     */
    public Vector takeRow()
    {
        Vector retVal = rows.get(0);
        rows.removeElementAt(0);

        return retVal;
    }

    /**
     * Returns whether the output tree has a parent.
     * @return boolean true if the ColumnFlattener is within a path
     */
    public boolean hasParent()
    {
        return currentNode.getParent() != null;
    }

    /**
     * Moves the current node into a new child node. If the node name
     * is already known, its column list is reused.
     * @param name String name of the element to push
     */
    public void pushNode(String name)
    {
        if (nodeColumns.containsKey(name))
        {
            currentColumns = nodeColumns.get(name);
            if (currentNode.getName().equals(name))
                return;
        }
        else
        {
            if (!hasParent() && currentColumns != null && currentColumns.size() > 0)
                nodeColumns.put("", currentColumns);
            currentColumns = new Vector<>();
            nodeColumns.put(name, currentColumns);
        }

        PathNode childNode = new PathNode();
        childNode.setName(name);
        childNode.setParent(currentNode);
        currentNode.addChild(childNode);
        currentNode = childNode;
    }

    /**
     * Completes the current node, moving back to its parent. When the
     * root is reached, the collected nodes are flattened into rows.
     * @throws OAuthException
     */
    public void popNode()
            throws OAuthException
    {
        leaveNode(currentNode.getName(), false);
    }

    public void closeNode()
            throws OAuthException
    {
        leaveNode(currentNode.getName(), true);
    }

    public void leaveNode(String name, boolean blockClose)
            throws OAuthException
    {
        if (!hasParent())
        {
            if (!blockClose)
                return;
        }
        else
            currentNode = currentNode.getParent();

        if (hasNulls) {
            for (Object col : currentColumns) {
                int colInd = (Integer) col;
                nullIndexes.removeElement(colInd);
            }
            if (nullIndexes.size() == 0) {
                hasNulls = false;
            }
        }



        // At the root, write out the flattened rows
        if (!hasParent())
        {
            flattenNode(currentNode);

            currentColumns = null;
        }
        else
            currentColumns = nodeColumns.get(currentNode.getName());
    }

    /**
     * Adds a new column to the output table. If the column name isn't
     * already recorded in the values map, a position will be found
     * for it, and the column and position added to the map. Every
     * column has a mapping to the current position in the row for all
     * rows.
     * @param name String source path identifying the column.
     * @param value String value to place in the current column.
     * @throws OAuthException
     */
    public void addColumn(String name, String value)
            throws OAuthException
    {
        addColumn(name, (String) null, value);
    }

    /**
     * Adds a new column to the output table. If the column name isn't
     * already recorded in the values map, a position will be found
     * for it, and the column and position added to the map. Every
     * column has a mapping to the current position in the row for all
     * rows.
     * @param name String source path identifying the column.
     * @param path String output name for the column; derived from the name when empty.
     * @param value String value to place in the current column.
     * @throws OAuthException
     */
    public void addColumn(String name, String path, String value)
            throws OAuthException
    {
        addColumn(name, (String) null, path, value);
    }

    /**
     * Adds a new column to the output table. If the column name isn't
     * already recorded in the values map, a position will be found
     * for it, and the column and position added to the map. Every
     * column has a mapping to the current position in the row for all
     * rows.
     * @param name String source path identifying the column.
     * @param prefix a prefix for the output name, when not empty.
     * @param path String output name for the column; derived from the name when empty.
     * @param value String value to place in the current column.
     * @throws OAuthException
     */
    public void addColumn(String name, String prefix, String path, String value)
            throws OAuthException
    {
        int nameIndex = -1;
        boolean full = false;
        int partial = 0;
        if (!columnPositions.containsKey(name))
        {
            if (StringUtils.isEmpty(path))
            {
                full = mode == MODE_FULL;
                partial = mode == MODE_PARTIAL ? 1 : 0;
                path = nameBuilder.escape(toColumnName(name));
            }
            if (!StringUtils.isEmpty(prefix))
            {
                path = prefix + path;
            }
            if (ignoreCase)
                path = path.toLowerCase();
            if (((allowDuplicates || threadSafe) && columnIndexes.containsKey(path)))
                nameIndex = (Integer) columnIndexes.get(path);
            else
            {
                String master = getCurrentName();
                if (full && this.depth > 0)
                {
                    int slashCount = this.depth;
                    int slashIndex = 0;
                    if (master.startsWith("/"))
                    {
                        slashIndex = 1;
                    }
                    while (slashCount > 0)
                    {
                        int nextSlash = master.indexOf('/', slashIndex + 1);
                        if (nextSlash == -1)
                        {
                            slashIndex = master.length();
                            --slashCount;
                            break;
                        }
                        else
                        {
                            slashIndex = nextSlash;
                        }
                        --slashCount;
                    }
                    if (slashCount == 0)
                    {
                        master = master.substring(slashIndex);
                    }
                }

                // Prepend ancestor levels until the name is unique, or as the mode requires.
                String remaining = master;
                String fullName = path;
                while (remaining.indexOf('/') > -1 && (partial > 0 || full || columnIndexes.containsKey(fullName)))
                {
                    --partial;
                    int slash = remaining.lastIndexOf('/');
                    remaining = remaining.substring(0, slash);
                    fullName = sanitizeName(master.substring(slash + 1), separator) + separator + path;
                    if (ignoreCase)
                        path = path.toLowerCase();
                }

                //remove the leading dot
                if (full && fullName.startsWith("."))
                {
                    fullName = fullName.substring(1);
                }

                path = fullName;
                nameIndex = columnIndexes.size();
                if (nameIndex > columnPositions.size() && columnIndexes.containsKey(fullName))
                    nameIndex = (Integer) columnIndexes.get(fullName);
                if (!registerName(path, nameIndex))
                {
                    int idx = 2;
                    while (!registerName(path + idx, nameIndex))
                    {
                        ++idx;
                    }
                    path = path + idx;
                }
            }

            // Record the column position.
            putColumnPosition(name, nameIndex);

            if (columnIndexes.size() > 250000)
                throw ErrorFactory.toException(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685, "Too many columns have been identified.  Please ensure your path is set correctly based on the file structure."));
            if (currentColumns == null)
                currentColumns = new Vector<>();
            currentColumns.add(nameIndex);
            if (recordSource)
            {
                columnLabels.put(ignoreCase ? path.toLowerCase() : path, name);
            }
        }
        else
        {
            nameIndex = ((Integer) columnPositions.get(name)).intValue();
            if (threadSafe && pendingColumns.containsKey(name))
            {
                if (currentColumns == null)
                    currentColumns = new Vector<>();
                if (currentColumns.size() > 0 && ((Integer) currentColumns.get(currentColumns.size() - 1)).intValue() > nameIndex)
                    currentColumns.add(currentColumns.size() - 1, (Integer) nameIndex);
                else
                    currentColumns.add(nameIndex);
                pendingColumns.remove(name);
            }
        }

        // Write out the values.
        writeValue(currentNode, nameIndex, columnIndexes.size(), value);
    }

    private boolean registerName(String path, int idIndex)
    {
        boolean retVal;

        if (ignoreCase)
            path = path.toLowerCase();
        if (threadSafe)
        {
            synchronized (columnIndexes)
            {
                retVal = columnIndexes.containsKey(path);
                if (!retVal)
                    columnIndexes.put(path, idIndex);
            }
        }
        else
        {
            retVal = columnIndexes.containsKey(path);
            if (!retVal)
                columnIndexes.put(path, idIndex);
        }

        return !retVal;
    }

    private void putColumnPosition(String name, int idIndex)
    {
        if (threadSafe)
        {
            synchronized (columnPositions)
            {
                columnPositions.put(name, idIndex);
            }
        }
        else
            columnPositions.put(name, idIndex);
    }

    public void clearColumnValue(String field)
            throws OAuthException
    {
        // Only known columns are cleared.
        int nameIndex;
        if (columnPositions.containsKey(field))
        {
            nameIndex = ((Integer) columnPositions.get(field)).intValue();

            if (currentNode.getValues().size() > nameIndex)
                currentNode.getValues().setElementAt(null, nameIndex);
            if (!hasParent())
            {
                for (int i = 0; i < rows.size(); ++i)
                {
                    rows.get(i).setElementAt(null, nameIndex);
                }
            }
        }
    }

    private void writeValue(PathNode path, int colIndex, int totalCols, String value)
            throws OAuthException
    {
        Vector vector = path.getValues();

        // The value's positions should be aligned properly with the
        // column indexes, just need to be in the correct size array.
        setCell(vector, colIndex, totalCols, value, true);

        // At the root, also write it into the completed rows.
        if (!hasParent())
        {

            for (int i = 0; i < rows.size(); ++i)
            {
                vector = (Vector) rows.get(i);
                setCell(vector, colIndex, totalCols, value, false);
            }
        }
    }

    private void setCell(Vector vector, int colIndex, int totalCols, String value, boolean arr)
            throws OAuthException
    {
        if (totalCols >= vector.size())
        {
            vector.ensureCapacity(totalCols);
            vector.setSize(totalCols);
        }

        // If the column already has a value, append to it.
        Object temp = vector.get(colIndex);
        if (temp == null) {
            int nlPos = -1;
            if (arr) {
                nlPos = hasNulls ? nullIndexes.indexOf(colIndex) : -1;
            }
            if (nlPos >= 0) {
                if (nestedMode == NEST_ARRAY) {
                    if (value == null) {
                        value = "[null]";
                    }
                    vector.setElementAt("[null]"+valueSeparator+value, colIndex);
                } else {
                    Vector<String> multiCell = new Vector<>(2);
                    multiCell.add(null);
                    multiCell.add(value);
                    vector.setElementAt(multiCell, colIndex);
                }
                if (arr) {
                    nullIndexes.remove(nlPos);
                    if (nullIndexes.size() == 0) {
                        hasNulls = false;
                    }
                }
            } else {
                vector.setElementAt(value, colIndex);
                if (arr) {
                    if (value == null) {
                        nullIndexes.add(colIndex);
                        hasNulls = true;
                    }
                }
            }
        }
        else if (temp instanceof Vector)
        {
            // If the column already had multiple values, just add the
            // new one to the existing collection.
            Vector<String> colVec = (Vector) temp;
            colVec.add(value);
        }

        else
        {
            if (nestedMode == NEST_ARRAY) {
                if (value == null) {
                    value = "[null]";
                }
                vector.setElementAt(((String) temp)+valueSeparator+value, colIndex);
            } else {
                Vector<String> multiCell = new Vector<>(2);
                multiCell.add((String) temp);
                multiCell.add(value);
                vector.setElementAt(multiCell, colIndex);
            }

        }
    }

    private void flattenNode(PathNode currNode)
            throws OAuthException
    {
        flattenInto(currNode, rows, null);
    }

    private void flattenInto(PathNode currNode, Vector<Vector> output, Vector<Vector> parentRows)
            throws OAuthException
    {
        // If this node has any children, process them first.
        if (currNode.getChildren().size() > 0)
        {
            // If there are multiple instances of the same element, we
            // need to split out the rows. Otherwise, we just separate
            // the children.
            if (currNode.hasRepeatedChildren())
            {
                // Rows are collected per run of equally named children;
                // each new run builds on the rows of the previous one.
                int count;
                Vector<Vector> elemRows = new Vector<>();

                String lastName = ((PathNode) currNode.getChildren().get(0)).getName();
                for (int i = 0; i < currNode.getChildren().size(); ++i)
                {
                    PathNode node = (PathNode) currNode.getChildren().get(i);
                    if (!lastName.equals(node.getName()))
                    {
                        parentRows = elemRows;
                        lastName = node.getName();
                        elemRows = new Vector<>();
                    }
                    count = elemRows.size();

                    flattenInto(node, elemRows, parentRows);

                    // Apply this node's values to the rows just produced.
                    for (int j = count; j < elemRows.size(); ++j)
                        applyNodeValues((Vector) elemRows.get(j), currNode.getValues(), currNode.getName());
                }

                // Add the array of new rows to the list of output
                // rows. If the row count is exceeded, throw an exception.
                count = elemRows.size();
                checkRowLimit(output, count);

                for (int i = 0; i < count; ++i)
                    output.add(elemRows.get(i));

                elemRows.clear();
            }
            else
                for (int i = 0; i < currNode.getChildren().size(); ++i)
                {
                    // Process the child element, applying any values
                    // from this element to the rows returned.
                    int count = output.size();
                    flattenInto(((PathNode) currNode.getChildren().get(i)), output, parentRows);
                    for (int j = count; j < output.size(); ++j)
                        applyNodeValues((Vector) output.get(j), currNode.getValues(), currNode.getName());

                }
        }
        else if (parentRows != null)
        {
            // If this node is a leaf node, prepare the content set
            // values into a new set of rows. Each row needs a copy of
            // the full set of elements from the parents, so process
            // them all into here.
            int count = parentRows.size();
            checkRowLimit(output, count);
            for (int i = 0; i < count; ++i)
            {
                output.add(overlayValues((Vector) parentRows.get(i), currNode.getValues(), currNode.getName()));
            }
        }
        else if (flattenMode == FLATTEN_ON)
        {
            // A leaf without parent rows gives one row, only if it holds values.
            if (currNode.getValues().size() > 0)
            {
                checkRowLimit(output, 1);
                output.add(currNode.getValues());
            }
        }
        else
        {
            checkRowLimit(output, 1);
            output.add(currNode.getValues());
        }
        currNode.clear();
    }

    private Vector overlayValues(Vector rowBase, Vector newVals, String name)
    {
        Vector retVal = new Vector();
        retVal.addAll(rowBase);
        int templateSize = newVals.size();
        if (templateSize > retVal.size())
            retVal.setSize(templateSize);
        Vector<Integer> indexes = nodeColumns.get(name);
        if (indexes != null)
        {
            int directSize = indexes.size();
            if (directSize > 0)
                if (indexes.get(directSize - 1) >= retVal.size())
                    retVal.setSize(indexes.get(directSize - 1) + 1);
            for (int idx : indexes)
            {
                if (idx >= templateSize)
                    retVal.setElementAt(null, idx);
                else
                    retVal.setElementAt(newVals.get(idx), idx);
            }
        }
        return retVal;
    }

    /**
     * Copies the values of the named node's own columns into an
     * existing row.
     * @param row the output row to update with the node values
     * @param nodeVals the output values at the current node level
     */
    private void applyNodeValues(Vector row, Vector nodeVals, String name)
    {
        int templateSize = nodeVals.size();
        if (templateSize > row.size())
            row.setSize(templateSize);
        Vector<Integer> indexes = nodeColumns.get(name);
        if (indexes != null)
        {
            int directSize = indexes.size();
            if (directSize > 0)
                if (indexes.get(directSize - 1) >= row.size())
                    row.setSize(indexes.get(directSize - 1) + 1);
            for (int idx : indexes)
            {
                if (templateSize <= idx)
                    row.setElementAt(null, idx);
                else
                    row.setElementAt(nodeVals.get(idx), idx);
            }
        }
    }

    private void checkRowLimit(Vector<Vector> output, int count)
            throws OAuthException
    {
        if (output.size() + count > rowLimit)
        {
            throw ErrorFactory.toException(new ErrorInfo(ErrorCategory.DATA_SOURCE, 327685, "Over " + rowLimit + " flattened rows would be generated from a single element. Please choose a different DataModel or increase the FlattenRowLimit"));
        }
    }

    /**
     * Clears all stored data and resets the column contexts. Column
     * names and positions are kept when thread safe.
     * @throws OAuthException
     */
    public void reset()
            throws OAuthException
    {
        if (!threadSafe)
        {
            columnIndexes = new HashMap<>();
            columnPositions.clear();
        }

        rows.clear();
        nodeColumns.clear();
        if (currentColumns != null)
            currentColumns.clear();
        currentNode.clear();

        currentNode = new PathNode();
    }

    /**
     * Builds a column name for the specified path, relative to the
     * current node path.
     * @param path the column path.
     * @return the relative column name
     */
    public String toColumnName(String path)
    {
        String retVal = "/";

        if (hasParent())
        {
            int nodePos = currentNode.getName().lastIndexOf('/');
            int pathPos = path.lastIndexOf('/');

            // When the path sits at the same level as the current node,
            // use its last element name.
            if (nodePos == pathPos)
            {
                if (flattenMode == FLATTEN_ON)
                {
                    if (pathPos == 0)
                    {
                        retVal = path.substring(1);
                    }
                    else
                    {
                        int attPos = path.lastIndexOf('@') + 1;
                        if (attPos > pathPos)
                        {
                            return sanitizeName(path.substring(attPos), separator);
                        }
                    }
                }
                else
                {
                    if (path.endsWith("/*"))
                    {
                        path = path.substring(0, pathPos);
                        pathPos = path.lastIndexOf('/');
                        retVal = path.substring(pathPos + 1);
                    }
                    else
                    {
                        retVal = path.substring(pathPos + 1);
                    }
                }
            }

            // If the path node is deeper than the previously terminal
            // node, the new property should have a path (instead of
            // hiding in some ancestor node).
            if (pathPos > nodePos && pathPos != path.length() - 1)
            {
                retVal = path.substring(nodePos + 1);
                if ((flattenMode != FLATTEN_ON || currentNode.getName().length() > 1))
                    retVal = retVal.substring(retVal.indexOf('/') + 1);
            }
        }
        else
            retVal = path;

        if (flattenMode == FLATTEN_ON && retVal.indexOf('@') > 0)
        {
            retVal = StringUtils.replace(retVal, "@", "" + separator);
        }


        return sanitizeName(retVal, separator);
    }

    /**
     * Replaces slashes and opening brackets in the column name with the
     * specified separator and drops closing brackets. Back slashes are
     * kept, and a back slash followed by a slash keeps that slash.
     * @param colName The original column name.
     * @param sepChar The character to use in lieu of slashes.
     * @return The updated column name.
     */
    public static String sanitizeName(String colName, char sepChar)
    {
        char[] buffer = new char[colName.length()];
        int bufPos = 0;
        boolean backSlash = false;
        for (int rawPos = 0; rawPos < colName.length(); ++bufPos, ++rawPos)
        {
            char ch = colName.charAt(rawPos);
            if (ch == '/' || ch == '\\')
            {
                // If the last character was itself a back slash, this
                // character replaces it in the name, so an escaped
                // slash is not interpreted as a delimiter.
                if (bufPos != 0 && buffer[bufPos - 1] == '\\' && !backSlash)
                {
                    buffer[bufPos - 1] = ch;
                    backSlash = true;
                    --bufPos;
                    continue;
                }
                buffer[bufPos] = ch == '\\' ? '\\' : sepChar;
            }
            else if (ch == '[')
                buffer[bufPos] = sepChar;
            else if (ch == ']')
                --bufPos;
            else
                buffer[bufPos] = ch;
            backSlash = false;
        }

        return new String(buffer, 0, bufPos);
    }

    // ----- added for area xml -----

    private boolean active = false;

    /**
     * Changes whether the stream caches the elements of each row and writes
     * them out as pages (CachingXmlStream).
     * @param active whether pages are cached.
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Returns whether flattening is on.
     * @return boolean true if the flattening mode is FLATTEN_ON
     */
    public boolean isEnabled()
    {
        return flattenMode == FLATTEN_ON;
    }

    /**
     * Returns whether the current page has columns.
     * @return boolean true if columns were added to the current node
     */
    public boolean isComplete()
    {
        return currentColumns != null && currentColumns.size() > 0;
    }
}
