package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.AppSingleSelect;

/** The title bar's back button of AppSingleSelect: closes the screen. */
public class AppSingleSelectBackListener implements View.OnClickListener {
    private final AppSingleSelect activity;

    public AppSingleSelectBackListener(AppSingleSelect activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
