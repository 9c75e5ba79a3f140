package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.FileSmashView;

/** The download/install button of FileSmashView. */
public class FileSmashActionListener implements View.OnClickListener {
    private final FileSmashView activity;

    public FileSmashActionListener(FileSmashView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(activity, activity.state, activity.apkName, activity.packageName, activity.getString(R.string.product_file_smash), activity.actionButton);
        activity.state = state;
    }
}
