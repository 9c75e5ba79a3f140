package com.belvatro.safe.vipcenter.baseactivity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import unnamed.VipState;

/**
 * Base of the private space's settings screen: rows of a title, a summary, an optional check box
 * and an optional icon (ids set_item_title, set_item_summary, set_item_checkbox, set_item_icon),
 * their clicks going to the screen's onClick. Like every screen of the space it goes back through
 * EnterVip when the space was locked meanwhile.
 */
public class VipSetActivity extends AbstractActivity implements View.OnClickListener {
    static final int TITLE = R.id.set_item_title, SUMMARY = R.id.set_item_summary, CHECKBOX = R.id.set_item_checkbox, ICON = R.id.set_item_icon;

    @Override
    protected void onResume() {
        super.onResume();
        if (VipState.needVerify) {
            startActivity(new Intent(this, EnterVip.class).putExtra("ActivityName", getClass().getName()));
        }
    }

    public void onClick(View v) {
    }

    /** A null or empty summary hides the summary line. */
    public void setRowText(View row, String title, String summary) {
        if (title != null) ((TextView) row.findViewById(TITLE)).setText(title);
        TextView s = (TextView) row.findViewById(SUMMARY);
        s.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        if (summary != null) s.setText(summary);
    }

    public void setCheckRow(View row, String title, String summary, boolean checked) {
        setIconCheckRow(false, row, title, summary, checked);
    }

    /** A row with its check box, and (showIcon) its icon before it. */
    public void setIconCheckRow(boolean showIcon, View row, String title, String summary, boolean checked) {
        setRowText(row, title, summary);
        CheckBox box = (CheckBox) row.findViewById(CHECKBOX);
        box.setVisibility(View.VISIBLE);
        box.setChecked(checked);
        View icon = row.findViewById(ICON);
        if (icon != null) icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }

    /** Flips the row's check box (its listener runs as for a tap). */
    public void toggleRow(View row) {
        CheckBox box = (CheckBox) row.findViewById(CHECKBOX);
        if (box.isEnabled()) box.setChecked(!box.isChecked());
    }

    /** A disabled row is greyed and takes no clicks. */
    public void setRowEnabled(View row, boolean enabled) {
        row.setEnabled(enabled);
        row.setClickable(enabled);
        int color = enabled ? 0xff212121 : 0xffbdbdbd;
        ((TextView) row.findViewById(TITLE)).setTextColor(color);
        ((TextView) row.findViewById(SUMMARY)).setTextColor(enabled ? 0xff757575 : 0xffbdbdbd);
        View box = row.findViewById(CHECKBOX);
        if (box != null) box.setEnabled(enabled);
    }
}
