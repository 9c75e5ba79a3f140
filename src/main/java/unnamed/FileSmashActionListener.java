package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.subproductor.FileSmashView;

/** The download/install button of FileSmashView. */
public class FileSmashActionListener implements View.OnClickListener {
    private final FileSmashView a;

    public FileSmashActionListener(FileSmashView activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        int state = CompanionDownload.onClick(a, a.state, a.apkName, a.packageName, a.getString(R.string.product_file_smash), a.actionButton);
        a.state = state;
    }
}
