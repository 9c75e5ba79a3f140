package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.autostart.AutoStartActivity;

/** The autostart page's back button (leaving applies the choices). */
public class BackClickListener2 implements View.OnClickListener {
    private final AutoStartActivity activity;

    public BackClickListener2(AutoStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
