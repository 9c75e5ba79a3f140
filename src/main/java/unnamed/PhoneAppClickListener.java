package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.mysorft.MoveAppList;

/** A click on an app on the phone: opens the system's app details, where it is moved. */
public class PhoneAppClickListener implements AdapterView.OnItemClickListener {
    private final MoveAppList activity;

    public PhoneAppClickListener(MoveAppList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MoveAppItem item = (MoveAppItem) MoveAppList.getAllApps(activity).get(position);
        MoveAppList.openAppDetails(activity, item.packageName);
    }
}
