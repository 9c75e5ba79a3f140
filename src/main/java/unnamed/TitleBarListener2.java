package unnamed;

import android.view.View;

import com.belvatro.safe.view.FunctionSetActivity;

/** The title bar's back button of FunctionSetActivity: closes the screen. */
public class TitleBarListener2 implements View.OnClickListener {
    private final FunctionSetActivity activity;

    public TitleBarListener2(FunctionSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
