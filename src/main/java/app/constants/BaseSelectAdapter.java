/*
 * Base for list adapters that hold an array of ListItem rows and track the user's selection as a
 * set of item ids rather than row positions. setItems loads the array and count. select, deselect
 * and isSelected turn a row position into an id through getIdAtPosition before touching the shared
 * set. selectAll reads ids straight from the array. String helpers measure and test prefixes, and
 * two nested types carry sortable payloads and counted labels.
 */
package app.constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class BaseSelectAdapter implements Selectable
{
  public static final char CHAR_QUESTION = '?';
  public static final char CHAR_BRACE = '{';
  public static final char CHAR_BACKTICK = '`';
  public static final char CHAR_HASH = '#';
  protected ListItem[] items;
  protected int count = 0;
  protected String searchKey;
  protected ArrayList<LabelEntry> labels = new ArrayList();
  protected Set<Integer> selectedIds = new HashSet();
  protected boolean selectAllFlag = false;

  /**
   * Labels are cleared on every call. A null list keeps the previous array, so count then reflects
   * that older array, or 0 when none was ever loaded.
   */
  protected void setItems(List<ListItem> paramList)
  {
    this.labels.clear();
    if (paramList != null)
    {
      this.items = new ListItem[paramList.size()];
      // toArray fills the presized array and returns it, so items ends up exactly as long as the
      // list.
      this.items = paramList.toArray(this.items);
    }
    if (this.items == null)
    {
      this.count = 0;
      return;
    }
    this.count = this.items.length;
  }

  @Override
  public int getCount()
  {
    return this.count;
  }

  @Override
  public Set<Integer> getSelectedIds()
  {
    return this.selectedIds;
  }

  /**
   * A non-null set becomes the field itself, so later select and deselect calls change the
   * caller's set; null only empties the current set.
   */
  @Override
  public void setSelectedIds(Set<Integer> paramSet)
  {
    if (paramSet == null)
    {
      this.selectedIds.clear();
      return;
    }
    this.selectedIds = paramSet;
  }

  @Override
  public void clearSelection()
  {
    this.selectedIds.clear();
  }

  @Override
  public List<Integer> getSelectedIdList()
  {
    // Copies into a new list, so changing the result leaves the selection alone; the order is the
    // HashSet's iteration order, not row order.
    Object[] arrayOfObject = this.selectedIds.toArray();
    ArrayList<Integer> localArrayList = new ArrayList<Integer>();
    if (arrayOfObject == null)
      localArrayList = null;
    else
      for (int i = 0; i < arrayOfObject.length; i++)
        localArrayList.add((Integer)arrayOfObject[i]);
    return localArrayList;
  }

  // Integer.MIN_VALUE marks a position without an id
  @Override
  public boolean isSelected(int paramInt)
  {
    // False when there is no set or the position maps to no id; otherwise membership of the mapped
    // id decides.
    boolean selected = false;
    if (this.selectedIds != null)
    {
      int id = getIdAtPosition(paramInt);
      if (id != Integer.MIN_VALUE)
        selected = this.selectedIds.contains(Integer.valueOf(id));
    }
    return selected;
  }

  @Override
  public void select(int paramInt)
  {
    int i = Integer.MIN_VALUE;
    if (this.selectedIds != null)
    {
      // The parameter is reused to hold the id; a set keeps each id once, so selecting a row twice
      // has no further effect.
      paramInt = getIdAtPosition(paramInt);
      if (i != paramInt)
        this.selectedIds.add(Integer.valueOf(paramInt));
    }
  }

  @Override
  public void deselect(int paramInt)
  {
    int i = Integer.MIN_VALUE;
    // Removing an id that is not in the set leaves the set unchanged.
    paramInt = getIdAtPosition(paramInt);
    if (i != paramInt)
      this.selectedIds.remove(Integer.valueOf(paramInt));
  }

  @Override
  public void selectAll()
  {
    // Adds every loaded item's id and keeps ids already present, so the set can hold more ids than
    // the current rows.
    for (int i = 0; i < this.count; i++)
      this.selectedIds.add(Integer.valueOf(this.items[i].itemId));
  }

  @Override
  public void clearSearchKey()
  {
    this.searchKey = "";
  }

  @Override
  public boolean isAllSelected()
  {
    // Only sizes are compared: with 5 items, any 5 selected ids count as all selected. Both null
    // gives true, just one null gives false.
    if ((this.selectedIds != null) && (this.items != null))
      return this.selectedIds.size() == this.items.length;
    if (this.selectedIds != null)
      return false;
    if (this.items != null)
      return false;
    return true;
  }

  @Override
  public boolean isSelectionEmpty()
  {
    if ((this.selectedIds == null) || (this.selectedIds.size() == 0))
      return true;
    return false;
  }

  protected int commonPrefixLength(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString2 == null) || (paramString1.length() == 0) || (paramString2.length() == 0))
      return 0;
    // The scan stops at the shorter length, so "abcd" against "abxy" returns 2 and "ab" against
    // "abc" returns 2.
    int j = paramString1.length() < paramString2.length() ? paramString1.length() : paramString2.length();
    int i = 0;
    while ((i < j) && (paramString1.charAt(i) == paramString2.charAt(i)))
      i++;
    return i;
  }

  /**
   * The first argument is the prefix: isPrefixOf("ab", "abc") is true, and null on either side
   * gives false.
   */
  protected boolean isPrefixOf(String paramString1, String paramString2)
  {
    if ((paramString1 == null) || (paramString2 == null))
      return false;
    return paramString2.startsWith(paramString1);
  }

  /**
   * Reads the array directly instead of count, and gives 0 before any items are loaded.
   */
  protected int getItemArrayLength()
  {
    if (this.items == null)
      return 0;
    return this.items.length;
  }

  /**
   * Orders entries by mark ascending, so sorting a list of them arranges the payloads by mark.
   * compareTo casts, so comparing against another type throws ClassCastException.
   */
  protected static class SortableEntry
          implements Comparable
  {
    Object payload;
    int mark;

    @Override
    public int compareTo(Object paramObject)
    {
      return compareMarks((SortableEntry)paramObject);
    }

    public int compareMarks(SortableEntry paramSortableEntry)
    {
      // Explicit comparisons rather than subtracting marks, so extreme values cannot overflow into
      // the wrong sign.
      if (this.mark < paramSortableEntry.mark)
        return -1;
      if (this.mark > paramSortableEntry.mark)
        return 1;
      return 0;
    }
  }

  /**
   * Text with a count, kept in the labels list that setItems empties. It is an inner class, so
   * each instance belongs to an adapter.
   */
  class LabelEntry
  {
    public String text;
    public int count;

    public LabelEntry(String s, int size){
        text = s;
        count = size;
    }
  }
}
