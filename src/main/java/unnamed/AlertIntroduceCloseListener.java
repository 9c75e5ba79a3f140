package unnamed;

import android.view.View;

import com.belvatro.safe.ui.AlertIntroduce;

/** The alarm introduction's OK button closes it (which stops the sound). */
public class AlertIntroduceCloseListener implements View.OnClickListener {
    private final AlertIntroduce owner;

    public AlertIntroduceCloseListener(AlertIntroduce owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
