package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.belvatro.safe.optimize.RepeatFileListActivity;
import com.belvatro.safe.optimize.SystemDeepClean;

/**
 * Group taps on the deep clean page: the third group (duplicate files, not part of the deep scan)
 * opens the duplicate file page; the others open and close when they hold data (state 11).
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final SystemDeepClean clean;

    public GroupClickListener(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (groupPosition == 2) {
            clean.startActivity(new Intent(clean, RepeatFileListActivity.class));
            return true;
        }
        return SystemDeepClean.accessGroupAdapter(clean).getGroupItem(groupPosition).status != 11;
    }
}
