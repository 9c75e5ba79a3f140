package unnamed;

import android.view.View;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** The title bar's back button of FunctionSwitchSetActivity: closes the screen. */
public class TitleBarBackListener2 implements View.OnClickListener {
    private final FunctionSwitchSetActivity activity;

    public TitleBarBackListener2(FunctionSwitchSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
