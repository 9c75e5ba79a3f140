package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadManageActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadSetActivity;

/** The download manager's title button: opens the download settings. */
public class ManageActionListener implements View.OnClickListener {
    private final SoftwareDownLoadManageActivity activity;

    public ManageActionListener(SoftwareDownLoadManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SoftwareDownLoadSetActivity.class));
    }
}
