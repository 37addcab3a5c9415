package BrareBex;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Rows kept in the order of their sort keys; rows with equal keys stay in the order they were put.
 */
class KeyedRowBuffer<K extends SortKey, V> {

    private final TreeMap<K, List<V>> rows;

    KeyedRowBuffer(final QueryContext2 context) {
        rows = new TreeMap<K, List<V>>((a, b) -> a.compare(b, context));
    }

    public void put(K key, V row) {
        rows.computeIfAbsent(key, k -> new ArrayList<V>()).add(row);
    }

    /** The rows in key order. */
    public List<V> values() {
        List<V> all = new ArrayList<V>();
        for (List<V> list : rows.values())
            all.addAll(list);
        return all;
    }

    public void clear() {
        rows.clear();
    }
}
