package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.vipcenter.VipSetSecretQuestionActivity;

/** Back on the question list closes it. */
public class LayoutKeyListener implements View.OnKeyListener {
    private final VipSetSecretQuestionActivity activity;

    public LayoutKeyListener(VipSetSecretQuestionActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        PopupWindow popup = VipSetSecretQuestionActivity.getQuestionPopup(activity);
        if (popup != null && popup.isShowing()) popup.dismiss();
        VipSetSecretQuestionActivity.setQuestionPopup(activity, null);
        return true;
    }
}
