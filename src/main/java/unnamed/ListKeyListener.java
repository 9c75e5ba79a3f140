package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.plantask.PlanDetailView;

/** Back in the option popup of the plan screen closes the popup. */
public class ListKeyListener implements View.OnKeyListener {
    private final PlanDetailView view;

    public ListKeyListener(PlanDetailView view) {
        this.view = view;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        PopupWindow popup = PlanDetailView.getPopupWindow(view);
        if (keyCode == KeyEvent.KEYCODE_BACK && popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
