package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.belvatro.safe.optimize.RepeatFileListActivity;

/** Duplicate groups stay open: a tap on a group header does nothing. */
public class RepeatGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public RepeatGroupClickListener(RepeatFileListActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
