package unnamed;

import com.belvatro.safe.optimize.model.SysOptBaseModel;

/**
 * Row events of SysOptGroupAdapter. A row is a model of a group; a sub-row is a child of a model.
 * The checked calls come after the flag is flipped.
 */
public interface SysOptItemCallback {
    /** A row was tapped; true when handled. */
    boolean onGroupClick(SysOptBaseModel item);

    /** A sub-row was tapped; true when handled. */
    default boolean onGroupItemClick(SysOptBaseModel item) { return onItemLongClick(item); }

    /** A row's check box changed (a row without children). */
    default void onModelChecked(SysOptBaseModel item) { onItemChecked(item); }

    /** A sub-row's check box changed, also when its row's check box carries it along. */
    default void onModelUnchecked(SysOptBaseModel item) { onSubItemChecked(item); }

    /** The last three under the names the clean page (SystemOptimize) gives them. */
    default boolean onItemLongClick(SysOptBaseModel item) { return false; }

    default void onItemChecked(SysOptBaseModel item) { }

    default void onSubItemChecked(SysOptBaseModel item) { }
}
