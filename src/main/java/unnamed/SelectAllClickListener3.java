package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The file picker's select-all bar: every file of the folder, or none. */
public class SelectAllClickListener3 implements View.OnClickListener {
    private final ListFileViewActivity activity;

    public SelectAllClickListener3(ListFileViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.selectAllState = !activity.selectAllState;
        if (activity.selectAllState) activity.markSelectedItems();
        else activity.clearSelection();
        activity.selectAllBox.setChecked(activity.selectAllState);
    }
}
