package unnamed;

import android.view.View;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.memoryaccelerate.set.AddWhiteListActivity;

/** An app on the add screen tapped: checked or unchecked for the white list. */
public class AddWhiteItemClickListener implements View.OnClickListener {
    private final AddWhiteListActivity activity;
    private final AppInfo app;

    public AddWhiteItemClickListener(AddWhiteListActivity activity, AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        app.setChecked(!app.isChecked());
        if (app.isChecked()) {
            AddWhiteListActivity.getSelectedSet(activity).add(app);
        } else {
            AddWhiteListActivity.getSelectedSet(activity).remove(app);
        }
        AddWhiteListActivity.adapterOf(activity).notifyDataSetChanged();
    }
}
