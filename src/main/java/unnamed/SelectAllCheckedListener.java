package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.sms.ui.ConversationListActivity;

/** The select-all box names what a tap will do next: "全选" or "取消全选". */
public class SelectAllCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public SelectAllCheckedListener(ConversationListActivity activity) {
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        button.setText(checked ? "取消全选" : "全选");
    }
}
