package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.mysorft.MoveAppList;

/** A click on an app on the SD card: opens the system's app details, where it is moved. */
public class SdAppClickListener implements AdapterView.OnItemClickListener {
    private final MoveAppList activity;

    public SdAppClickListener(MoveAppList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoveAppItem item = (MoveAppItem) MoveAppList.getSdApps(activity).get(position);
        MoveAppList.openAppDetails(activity, item.packageName);
    }
}
