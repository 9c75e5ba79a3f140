package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.mysorft.MoveAppList;

/** A click on an app on the SD card: opens the system's app details, where it is moved. */
public class SdAppClickListener implements AdapterView.OnItemClickListener {
    private final MoveAppList a;

    public SdAppClickListener(MoveAppList activity) {
        this.a = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoveAppItem item = (MoveAppItem) MoveAppList.getSdApps(a).get(position);
        MoveAppList.openAppDetails(a, item.packageName);
    }
}
