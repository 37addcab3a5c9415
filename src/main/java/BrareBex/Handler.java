package BrareBex;

import java.util.List;

interface Handler {
    /**
     * Resolves the child nodes for the given node.
     *
     * @param nd The node whose children are to be resolved.
     * @param searchCriteria   The selector for the node's children.
     * @param db          The database selection object.
     * @return A list of resolved child nodes.
     * @throws Exception if an error occurs during resolution.
     */
    List<Row> resolveChildren(Row nd, QueryNode searchCriteria, QueryContext2 db) throws Exception;
}
