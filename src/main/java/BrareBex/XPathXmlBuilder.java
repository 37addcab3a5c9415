package BrareBex;

import java.util.Vector;

/**
 * This class builds XML using XPaths combined with basic data types to construct the XML.
 */
public class XPathXmlBuilder {

    // our XML tree
    private Vector nodes;
    private NullMarker currentNode;

    // properties
    protected boolean rowMode = false;
    protected boolean writeEmpty = true;  // '' & nil
    protected boolean parseJson = false;
    protected boolean replaceExisting = false;

    private StringBuilder output = new StringBuilder();
    private char quoteChar = '\"';

    private String rootName = "";
    private char pathSeparator = '/';
    private boolean escapeSlash = true;

    protected StringBuilder buffer = new StringBuilder(1024);
    protected Vector<Integer> indices = new Vector<Integer>();

    public XPathXmlBuilder() {
        nodes = new Vector();
    }

    public void setWriteEmpty(boolean writeEmpty) {
        this.writeEmpty = writeEmpty;
    }

    public void setRowMode(boolean rowModeEnabled) {
        this.rowMode = rowModeEnabled;
    }

    /**
     * This method takes an xPath and builds a simple XML structure based it.
     *
     * @param xPath path to value
     * @param value value, if any, or null or an empty string
     */
    public void setValue(String xPath, String value) throws EvalException {
        setTypedValue(xPath, value, NullMarker.DEFAULT);
    }

    /**
     * This method takes an xPath and builds a simple XML structure based it and sets the data in the nodes
     * to the specified type.
     *
     * @param xPath path to value
     * @param value value, if any, or null or an empty string
     */
    public void setTypedValue(String xPath, String value, int dataType) throws EvalException {
        try {
            String json = null;
            if (!TextUtil.isEmpty(value)) {
                if (dataType == NullMarker.NUMBER && value.contains(",")) {
                    // remove thousands separator
                    value = value.replace(",", "");
                } else if (dataType == NullMarker.DECIMAL_COMMA && value.contains(",")) {
                    // we have a comma_decimal format and not only decimals,
                    // check which separator is the decimal separator
                    if (value.indexOf(",") < value.indexOf(".")) {
                        value = value.replace(",", "");
                    } else {
                        value = value.replace(".", "").replace(",", ".");
                    }
                }
                json = value.trim();
            }
            boolean isJson = !TextUtil.isEmpty(json)
                    && (json.charAt(0) == '{' || json.charAt(0) == '[');

            // check whether the value is JSON to be parsed into nodes
            if (parseJson && dataType == NullMarker.DEFAULT && isJson) {
                if(replaceExisting) {
                    // we need to clear existing nodes
                    removeNodes(xPath);
                }
                // an empty array or object is stored as a plain value below
                if (!json.equals("[]") && !json.equals("{}")) {
                    // parse and append this JSON
                    JsonWriter jsonWriter = new JsonWriter();
                    jsonWriter.resolve("StringProcessingOptions=1");
                    jsonWriter.setKey(value);
                    jsonWriter.next();
                    addJsonValue(jsonWriter, "$", xPath);
                    return;
                }
            }

            // get the path parts
            String path = JsonBase.toSlashPath(xPath);
            if (rowMode) {
                path = TextUtil.replace(TextUtil.replace(path, pathSeparator + "Row[", "["), pathSeparator + "Row", "[0]");
            }
            String[] parts = TextUtil.split(path, false, pathSeparator, true);
            boolean hasChild = false;
            int childIndex = -1;

            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!part.equals("")) {
                    // check for escaped paths
                    if (part.indexOf(pathSeparator) >= 0 && escapeSlash && pathSeparator == '/') {
                        part = TextUtil.replace(part, String.valueOf(pathSeparator), "\\" + pathSeparator);
                    }
                    boolean isLast = i == parts.length - 1;
                    String name = stripPredicate(part);
                    int[] predicateIndex = {-1};
                    int nodeType = NullMarker.CHILD;
                    if (part.indexOf('[') > 0) {
                        predicateIndex = parseIndices(part);
                    }
                    if (predicateIndex[0] >= 0) {
                        nodeType = NullMarker.PARENT;
                    } else if (isLast) {
                        nodeType = NullMarker.LEAF;
                    }
                    String xmlValue = "";
                    if (isLast) {
                        if (isJson) {
                            xmlValue = json;
                        } else {
                            xmlValue = value;
                        }
                    }
                    if (currentNode == null) {
                        // find the matching node, if any
                        for (Object n : nodes) {
                            NullMarker node = (NullMarker) n;
                            if (node.getName().equals(name)) {
                                currentNode = node;
                                break;
                            }
                        }
                        // build missing nodes
                        if (currentNode == null) {
                            currentNode = new NullMarker(nodeType, name, "");
                            nodes.add(currentNode);
                        }
                        // if the current node has a predicate add it
                        if (predicateIndex[0] >= 0) {
                            currentNode.setType(NullMarker.PARENT);
                            setIndexedValue(predicateIndex, isLast, nodeType, xmlValue, dataType);
                        } else {
                            if (isLast) {
                                // if the the LAST node has children, do nothing
                                if (currentNode.getChildren().size() == 0) {
                                    currentNode.setType(nodeType);
                                    currentNode.setValue(xmlValue);
                                }
                            } else {
                                currentNode.setType(NullMarker.CHILD);
                            }
                        }
                    } else {
                        hasChild = false;
                        childIndex = -1;
                        // now search for the node among the children
                        for (int x = 0; !hasChild && x < currentNode.getChildren().size(); x++) {
                            if (currentNode.getChild(x).getName().equals(name)) {
                                hasChild = true;
                                childIndex = x;
                            }
                        }
                        // add or update the node we found
                        if (!hasChild) {
                            // add this child
                            if (nodeType == NullMarker.PARENT) {
                                NullMarker newNode = new NullMarker(NullMarker.PARENT, name, "");
                                currentNode.addChild(newNode);
                                currentNode = newNode;
                                // set any indexes
                                setIndexedValue(predicateIndex, isLast, nodeType, xmlValue, dataType);

                            } else {
                                NullMarker newNode = new NullMarker(nodeType, name, isLast ? xmlValue : "", isLast ? dataType : NullMarker.DEFAULT);
                                currentNode.addChild(newNode);
                                currentNode = newNode;
                            }
                        } else {
                            // we found the node
                            if (predicateIndex[0] >= 0) {
                                currentNode = currentNode.getChild(childIndex);
                                setIndexedValue(predicateIndex, isLast, nodeType, xmlValue, dataType);
                            } else {
                                currentNode = currentNode.getChild(childIndex);
                                if (isLast) {
                                    if (currentNode.getChildren().size() == 0) {
                                        currentNode.setType(nodeType);
                                        currentNode.setValue(xmlValue);
                                    } else {
                                        if (replaceExisting) {
                                            // this node has a value and has children so we want to remove the children to set the value instead
                                            currentNode.clear();
                                            currentNode.setType(nodeType);
                                            currentNode.setValue(xmlValue);
                                        }
                                    }
                                } else {
                                    if (currentNode.getType() == NullMarker.LEAF) {
                                        // this is being changed to a parent
                                        currentNode.setType(NullMarker.CHILD);
                                    }
                                }
                            } // predicate
                        } // has child
                    }
                }
            }
            currentNode = null;
        } catch (EvalException ex) {
            throw ErrorFactory.wrapWithInfo(ex, new ErrorInfo(ErrorCategory.DATA_SOURCE,
                    327684,
                    "Error adding XPath: " + ex.getMessage()));
        }
    }

    public void clear() throws EvalException {
        for (int i = 0; i < nodes.size(); i++) {
            ((NullMarker) nodes.get(i)).clear();
        }
        nodes.clear();
        currentNode = null;
        rootName = null;
        output.setLength(0);
    }

    // called when replaceExisting is set, to clear the nodes at the given path
    private void removeNodes(String xPath) throws EvalException {
        // get the path parts
        String path = JsonBase.toSlashPath(xPath);
        if (rowMode) {
            path = TextUtil.replace(TextUtil.replace(path, pathSeparator + "Row[", "["), pathSeparator + "Row", "[0]");
        }
        String[] parts = TextUtil.split(path, false, pathSeparator, true);
        NullMarker parentNode = null;

        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (!part.equals("")) {
                // check for escaped paths
                if (part.indexOf(pathSeparator) >= 0 && escapeSlash && pathSeparator == '/') {
                    part = TextUtil.replace(part, String.valueOf(pathSeparator), "\\" + pathSeparator);
                }
                boolean isLast = i == parts.length - 1;
                String name = stripPredicate(part);
                int[] predicateIndex = {-1};
                boolean hasChild = false;
                int childIndex = -1;
                if (part.indexOf('[') > 0) {
                    predicateIndex = parseIndices(part);
                }
                if (parentNode == null) {
                    // find the matching node, if any
                    for (Object n : nodes) {
                        NullMarker node = (NullMarker) n;
                        if (node.getName().equals(name)) {
                            parentNode = node;
                            break;
                        }
                    }
                    // if there's no parent, we won't find children
                    if (parentNode == null) {
                        return;
                    }
                } else {
                    // now search for the node among the children
                    hasChild = false;
                    childIndex = -1;
                    for (int x = 0; !hasChild && x < parentNode.getChildren().size(); x++) {
                        if (parentNode.getChild(x).getName().equals(name)) {
                            hasChild = true;
                            childIndex = x;
                        }
                    }
                    if (!hasChild) {
                        // we're done there's nothing to remove
                        return;
                    } // else we are going to remove this node, if it is the last part
                    parentNode = parentNode.getChild(childIndex);

                    if (predicateIndex[0] >= 0) {
                        for (int x = 0; x < predicateIndex.length; x++) {
                            if (predicateIndex[x] >= parentNode.getChildren().size()) {
                                return;
                            }
                            parentNode = parentNode.getChild(predicateIndex[x]);
                        }
                    }
                }
                if (isLast) {
                    parentNode.clear();
                }
            }
        }
    }

    // JSON types: 0 is an object, 1 is an array
    private void addJsonValue(JsonWriter jsonWriter, String currentJsonPath, String rootXPath) throws EvalException {
        String jsonPath = currentJsonPath;
        jsonWriter.setRaw(jsonPath);
        int count = jsonWriter.size2();
        if (count == 0) {
            // empty
            if (jsonWriter.getDepth() == 1) {
                setValue(rootXPath, "[]");
            } else if (jsonWriter.getDepth() == 0) {
                setValue(rootXPath, "{}");
            }
            return;
        }
        for (int i = 0; i < count; i++) {
            if (jsonWriter.getDepth() == 1) {
                // this is an array
                String itemPath = jsonPath + ".[" + i + "]";
                jsonWriter.setRaw(itemPath);
                if (jsonWriter.getDepth() != 1 && jsonWriter.getDepth() != 0) {
                    setTypedValue(rootXPath + "[" + i + "]", jsonWriter.getText(), mapNodeType(jsonWriter.getDepth()));
                } else {
                    addJsonValue(jsonWriter, itemPath, rootXPath + "[" + i + "]");
                }
            } else if (jsonWriter.getDepth() == 0) {
                jsonWriter.setRaw(jsonPath + ".[" + i + "]");
                String childPath = jsonPath + "." + jsonWriter.getName();
                // check for our path separator
                String fieldName = PathBuilder.escape(jsonWriter.getName(), pathSeparator, true);

                if (jsonWriter.getDepth() != 1 && jsonWriter.getDepth() != 0) {
                    setTypedValue(rootXPath + pathSeparator + fieldName, jsonWriter.getText(), mapNodeType(jsonWriter.getDepth()));
                } else {
                    addJsonValue(jsonWriter, childPath, rootXPath + pathSeparator + fieldName);
                }
            }
            jsonPath = currentJsonPath;
            jsonWriter.setRaw(jsonPath);
        }
    }

    // convert JSON type to NullMarker type
    private int mapNodeType(int jsonType) {
        switch (jsonType) {
            case 2:
                return NullMarker.BOOLEAN;
            case 3:
                return NullMarker.NUMBER;
            case 4:
                return NullMarker.TEXT;
            case 5:
                return NullMarker.NULL;
            default:
                return NullMarker.DEFAULT;
        }
    }

    private void padChildren(NullMarker parentNode, int numChildren, int dataType) throws EvalException {
        for (int x = parentNode.getChildren().size(); x < numChildren; x++) {
            parentNode.addChild(new NullMarker(dataType, "", null, NullMarker.NULL));
        }
    }

    // given the predicates, build the XML and set currentNode to the last nested node;
    private void setIndexedValue(int[] indices, boolean isLast, int dataType, String xmlValue, int valueType) throws EvalException {
        String name = "";
        // if the current value of the current node is a string, we need to add a child to hold that value
        NullMarker newNode = null;
        if (currentNode.getType() != NullMarker.PARENT) {
            // this node has a text
            NullMarker nestedNode;
            if (currentNode.getType() == NullMarker.LEAF) {
                nestedNode = new NullMarker(NullMarker.LEAF, name, currentNode.getValue(), currentNode.getValueType());
            } else {
                nestedNode = new NullMarker(NullMarker.CHILD, name, "", NullMarker.DEFAULT, currentNode.getChildren(), false);
            }
            currentNode.setType(NullMarker.PARENT);
            currentNode.clear();
            currentNode.addChild(nestedNode);
            newNode = null;
        }
        // scroll through the predicate building our XML and setting the null if needed
        for (int i = 0; i < indices.length; i++) {
            newNode = null;
            // add the nulls as needed
            if (isLast) {
                padChildren(currentNode, indices[i], i == indices.length - 1 ? NullMarker.LEAF : dataType);
            } else {
                // don't add a LEAF if not doing this
                padChildren(currentNode, indices[i], i == indices.length - 1 ? NullMarker.CHILD : dataType);
            }
            // now see if we should be adding or updating the child node at index
            if (indices[i] == currentNode.getChildren().size()) {
                // we need to add the child to the last child offset
                if (i == indices.length - 1) {
                    if (isLast) {
                        if (xmlValue != null || valueType == NullMarker.NULL) {
                            // add it if it isn't null or it is of the null type
                            newNode = new NullMarker(NullMarker.LEAF, name, xmlValue, valueType);
                        }
                    } else {
                        newNode = new NullMarker(NullMarker.CHILD, name, "");
                    }
                } else {
                    newNode = new NullMarker(dataType, name, "");
                }
                if (newNode != null) {
                    currentNode.addChild(newNode);
                    currentNode = newNode;
                }
            } else {
                // this child node exist and we need it
                currentNode = currentNode.getChild(indices[i]);
                if (i == indices.length - 1) {
                    if (isLast) {
                        // do not allow the overwrite of a subObject with a value field
                        if (currentNode.getChildren().size() == 0) {
                            currentNode.setType(NullMarker.LEAF);
                            currentNode.setValue(xmlValue);
                            currentNode.setValueType(valueType);
                        }
                    } else {
                        currentNode.setType(NullMarker.CHILD);
                    }
                } else {
                    currentNode.setType(NullMarker.PARENT);
                }
            }
        }
    }

    /*
     * Private parse methods for predicate.
     */
    private int[] parseIndices(String xPath) throws EvalException {
        int[] result;
        if (xPath.indexOf(']') > 0) {
            String[] matches = TextUtil.split(xPath, true, ']');
            result = new int[matches.length];
            for (int i = 0; i < matches.length; i++) {
                try {
                    int startIndex = matches[i].indexOf('[');
                    result[i] = TextUtil.parseInt(matches[i].substring(startIndex + 1));
                } catch (Exception ex) {
                    throw ErrorFactory.create(new ErrorInfo(ErrorCategory.DATA_SOURCE,
                            327684,
                            "Illegal XPath, predicate only supports indicies. XPath=" + xPath));
                }
            }
        } else {
            // no index
            result = new int[]{-1};
        }
        return result;
    }

    private String stripPredicate(String xPathNode) {
        int start = xPathNode.indexOf('[');
        if (start >= 0) {
            return xPathNode.substring(0, start);
        }
        return xPathNode;
    }

    /**
     * @return the converted XML.
     */
    @Override
    public String toString() {
        output.setLength(0);


        if(quoteChar != '\"'){
            for (int i = 0; i < nodes.size(); i++) {
                NullMarker node = (NullMarker) nodes.get(i);
                applyQuoteChar(node);
                node.write("", output, writeEmpty);
            }

        }else {
            for (int i = 0; i < nodes.size(); i++) {
                NullMarker node = (NullMarker) nodes.get(i);
                node.setQuoteChar(quoteChar);
                node.write("", output, writeEmpty);
            }
        }
        String result = output.toString();

        // if this is an empty JSON array or object, return the empty string
        if("[]".equals(result) || "{}".equals(result)){
            result = "";
        }
        return result;
    }

    private void applyQuoteChar(NullMarker node){
        node.setQuoteChar(quoteChar);
        for(NullMarker childNode : node.getChildren()){
            applyQuoteChar(childNode);
        }

    }
}
