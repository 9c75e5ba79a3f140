package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;

/** "Ignore" on the forced acceleration's offer: the offer and its tip go away. */
public class IgnoreClickListener implements View.OnClickListener {
    private final MemAccActivity activity;

    public IgnoreClickListener(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        MemAccActivity.getTipLayout(activity).setVisibility(View.GONE);
    }
}
