package app.constants;

import java.util.List;
import java.util.Set;

/** A list whose items are selected by id (absent from the SDK pieces; BaseSelectAdapter implements it). */
public interface Selectable extends Comparable {
    int getCount();

    int getIdAtPosition(int position);

    Set<Integer> getSelectedIds();

    void setSelectedIds(Set<Integer> ids);

    void clearSelection();

    List<Integer> getSelectedIdList();

    boolean isSelected(int position);

    void select(int position);

    void deselect(int position);

    void selectAll();

    void clearSearchKey();

    boolean isAllSelected();

    boolean isSelectionEmpty();
}
