package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemoryItem;
import com.belvatro.safe.memoryaccelerate.force_new.MFProcessActivity;

import java.util.ArrayList;

/** A running app's check box: checked it is handed to the acceleration, unchecked it goes on the white list. */
public class ProcessItemClickListener implements View.OnClickListener {
    private final MFProcessActivity activity;
    private final int position;

    public ProcessItemClickListener(MFProcessActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList list = MFProcessActivity.processListOf(activity);
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        MemoryItem item = (MemoryItem) list.get(position);
        item.setChecked(!item.isChecked());
        activity.toggleItemChecked(item);
        MFProcessActivity.adapterOf(activity).notifyDataSetChanged();
    }
}
