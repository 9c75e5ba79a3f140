package unnamed;

import android.view.View;

import com.belvatro.safe.subproductor.FileSmashView;

/** The title bar's back button of FileSmashView: closes the screen. */
public class FileSmashTitleListener implements View.OnClickListener {
    private final FileSmashView a;

    public FileSmashTitleListener(FileSmashView activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.finish();
    }
}
