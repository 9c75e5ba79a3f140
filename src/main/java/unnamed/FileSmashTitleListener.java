package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.FileSmashView;

/** The title bar's back button of FileSmashView: closes the screen. */
public class FileSmashTitleListener implements View.OnClickListener {
    private final FileSmashView activity;

    public FileSmashTitleListener(FileSmashView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
