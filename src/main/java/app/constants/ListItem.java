/*
 * Plain record for one selectable list row, adding flags, an item id and a sort position to
 * ItemBase; the copy constructor copies these fields after ItemBase copies its own.
 */
package app.constants;

public class ListItem extends ItemBase
{
    public static final int DEFAULT_TYPE = 1;
    private static final long serialVersionUID = 1L;
    public boolean enabled;
    public boolean hidden;
    public int itemId;
    public boolean selected;
    public int sortOrder;

    public ListItem()
    {
    }

    public ListItem(ListItem paramListItem)
    {
        super(paramListItem);
        this.selected = paramListItem.selected;
        this.enabled = paramListItem.enabled;
        this.hidden = paramListItem.hidden;
        this.sortOrder = paramListItem.sortOrder;
        this.itemId = paramListItem.itemId;
    }
}
