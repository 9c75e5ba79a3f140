package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.main.MainPageActivity;

/**
 * The title's setting button opens the settings centre.
 */
public class TitleSettingClickListener implements View.OnClickListener {

    private final MainPageActivity activity;

    public TitleSettingClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, com.belvatro.safe.view.SetCenterNew.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
