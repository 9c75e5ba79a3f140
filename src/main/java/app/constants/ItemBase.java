package app.constants;

import java.io.Serializable;

/** The serializable base of ListItem (absent from the SDK pieces): the item's key, copied with it. */
public class ItemBase implements Serializable {
    private static final long serialVersionUID = 1L;
    protected Object key;

    public ItemBase() {
    }

    public ItemBase(ItemBase other) {
        this.key = other.key;
    }

    public Object getKey() {
        return key;
    }
}
