/*
 * A Serializable list of ListItem entries that keeps keys unique. addItem and setItems drop any
 * entry whose key is already present, compared with CompareUtils.isEqual. Index access does
 * nothing, or returns null, for indexes out of range instead of throwing.
 */
package app.constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList implements Serializable {
    private static final long serialVersionUID = 1;
    ArrayList<ListItem> items;
    public ItemList() {
        items = new ArrayList<ListItem>();
    }
    public ItemList(ItemList list) {
        this();
        copyFrom(list);
    }

    /**
     * Returns a shallow copy. Callers may reorder or shrink the returned list without touching
     * this one, but the ListItem objects are shared.
     */
    public ArrayList<ListItem> getItems() {
        return new ArrayList<ListItem>(items);
    }

    /**
     * Unlike setItems, this uses items.add rather than addItem, so duplicate keys in the source
     * are kept. A null source leaves the current contents unchanged.
     */
    public void copyFrom(ItemList other) {
        if (other == null) return;
        items.clear();
        Iterator<ListItem> it = other.items.iterator();
        while (it.hasNext()) {
            items.add(new ListItem(it.next()));
        }
    }
    /**
     * Clears first, then routes each new ListItem through addItem, so only the first entry for a
     * repeated key survives; for example, keys [a, b, a] become [a, b]. A null argument leaves the
     * list untouched.
     */
    public void setItems(ArrayList<ListItem> items) {
        if (items == null) return;
        this.items.clear();
        Iterator<ListItem> it = items.iterator();
        while (it.hasNext()) {
            addItem(new ListItem(it.next()));
        }
    }
    public void addItem(ListItem pair) {
        if (pair == null || containsItem(pair)) return;
        items.add(pair);
    }

    public void remove(int index) {
        if (!isValidIndex(index)) return;
        items.remove(index);
    }

    public ListItem getItemAt(int index) {
        if (!isValidIndex(index)) return null;
        return items.get(index);
    }

    public void clear() {
        items.clear();
    }

    /**
     * A linear scan by key only, so building a list through addItem costs O(n^2) comparisons
     * overall.
     */
    public boolean containsItem(ListItem target) {
        if (target == null) return false;
        Iterator<ListItem> it = items.iterator();
        ListItem entry;
        // The loop keeps going while the keys differ; running out of entries returns false, so an
        // empty list never matches.
        do {
            if (!it.hasNext()) return false;
            entry = it.next();
        } while (!CompareUtils.isEqual(entry.getKey(), target.getKey()));
        return true;
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    public int size() {
        return items.size();
    }

    public String toText() {
        return items.toString();
    }
}
