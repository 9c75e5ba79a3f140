package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatro.safe.plantask.PlanDetailView;

import java.util.Map;

/**
 * A pick in the option popup of the plan screen. For the battery list (1000) the mode's name goes
 * to edata1, for an option array its index.
 */
public class OptionItemClickListener implements AdapterView.OnItemClickListener {
    private final PlanDetailView view;
    private final int resId;
    private final TextView field;

    public OptionItemClickListener(PlanDetailView view, int resId, TextView field) {
        this.view = view;
        this.resId = resId;
        this.field = field;
    }

    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        String title = String.valueOf(((Map) view.pickerItems.get(position)).get("title"));
        PlanDetailView.getTask(view).setEdata1(resId == 1000 ? title : String.valueOf(position));
        field.setText(title);
        PopupWindow popup = PlanDetailView.getPopupWindow(view);
        if (popup != null) {
            popup.dismiss();
        }
    }
}
