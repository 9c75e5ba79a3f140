package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvatro.safe.sms.ui.ContactListActivity;

import java.util.HashMap;

/**
 * "添加": hands the chosen phones (number to name, in ContactListActivity.nameByNumber) back to
 * the screen that opened the picker, with "is_contact" true.
 */
public class AddClickListener implements View.OnClickListener {
    private final ContactListActivity activity;

    public AddClickListener(ContactListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!ContactListActivity.hasSelection(activity)) {
            ToastUtil.showText(activity, "请选择联系人");
            return;
        }
        HashMap infos = ContactListActivity.getContactInfos(activity);
        ContactListActivity.nameByNumber.clear();
        for (Object id : ContactListActivity.getSelectedIds(activity).keySet()) {
            ContactInfo info = (ContactInfo) infos.get(id);
            if (info != null && info.number != null) {
                ContactListActivity.nameByNumber.put(info.number, info.name);
            }
        }
        Activity target = activity.getParent() != null ? activity.getParent() : activity;
        target.setResult(Activity.RESULT_OK, new Intent().putExtra("is_contact", true));
        target.finish();
    }
}
