package unnamed;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.belvatro.safe.plantask.PlanDetailView;

/** OK in the weekday choice: the ticked days (0 Sunday to 6 Saturday) go to the task. */
public class WeekOkListener implements DialogInterface.OnClickListener {
    private final PlanDetailView view;

    public WeekOkListener(PlanDetailView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        PlanDetailView.getTask(view).setWeek(checkedItems(PlanDetailView.getChoiceList(view)));
        view.setWeekText();
        dialog.dismiss();
    }

    /** The ticked positions of a choice list as "1,3,5". */
    static String checkedItems(ListView list) {
        StringBuilder sb = new StringBuilder();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < list.getCount(); i++) {
            if (checked != null && checked.get(i)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(i);
            }
        }
        return sb.toString();
    }
}
