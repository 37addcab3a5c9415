/*
 * Plain holder pairing a name with a list of BaseItem; the list is stored and returned as given,
 * without copying.
 */
package BrareBex;

import java.util.List;

class NamedItems {
    private String name;
    private List<BaseItem> items;

    public List<BaseItem> getItems() {
        return items;
    }

    public void setItems(List<BaseItem> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
