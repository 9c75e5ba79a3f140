package unnamed;

import android.view.View;

import com.belvatro.safe.mysorft.SoftwareUpdate;

/** "Check for updates": asks the update server again. */
public class QueryClickListener implements View.OnClickListener {
    private final SoftwareUpdate update;

    public QueryClickListener(SoftwareUpdate update) {
        this.update = update;
    }

    @Override
    public void onClick(View v) {
        SoftwareUpdate.getQueryButton(update).setText("查询中~");
        SoftwareUpdate.getProgressView(update).setVisibility(View.VISIBLE);
        new ReloadThread(update).start();
    }
}
