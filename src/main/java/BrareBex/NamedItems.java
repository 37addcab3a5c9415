package BrareBex;

import java.util.List;

class NamedItems {
    private String name;
    private List<ItemType> items;

    public List<ItemType> getItems() {
        return items;
    }

    public void setItems(List<ItemType> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
