/*
 * Provides helpers for settings screens whose rows contain a user_name title, a user_time summary
 * and a checkBox2_id check box. The bind and set methods fill those views from resource ids or
 * strings, toggleCheckBox flips the box, and setItemEnabled greys a row out and detaches or
 * reattaches this activity as the row's click listener.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvatro.safe.R;

public class SetActivity extends Activity implements View.OnClickListener{
	
	public void toggleCheckBox(View view) {
        // setChecked changes the state, and if a listener was attached through
        // bindCheckItemWithListener, that listener is called with the new state.
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox2_id);
        cb.setChecked(!cb.isChecked());
    }
	
	/**
	 * The title is always set, while a summary id of 0 or less leaves the summary text as it was;
	 * valid resource ids are positive, so this test screens out "no summary".
	 */
	public void bindCheckItem(View itemView, int title, int summary, boolean isChecked){
		((TextView)itemView.findViewById(R.id.user_name)).setText(title);
		if(summary > 0)
			((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		((CheckBox)itemView.findViewById(R.id.checkBox2_id)).setChecked(isChecked);
	}
	/**
	 * Unlike bindCheckItem, a title of 0 is skipped too. The listener is attached after
	 * setChecked, so setting the initial state does not trigger it.
	 */
	public void bindCheckItemWithListener(View itemView, int title, int summary, boolean isChecked, CompoundButton.OnCheckedChangeListener listener){
		if(title > 0)
		((TextView)itemView.findViewById(R.id.user_name)).setText(title);
		if(summary > 0)
		((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		CheckBox cb= (CheckBox)itemView.findViewById(R.id.checkBox2_id);
		cb.setChecked(isChecked);
		cb.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * A null row does nothing; a title of 0 or a null summary leaves that view unchanged.
	 */
	public void bindItemText(View itemView, int title, String summary){
		if(itemView != null) {
			if(title > 0)
			((TextView)itemView.findViewById(R.id.user_name)).setText(title);
			if(summary != null)
			((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		}
	}
	
	/**
	 * The title resource is always applied; the summary string is applied only when it is
	 * non-null.
	 */
	public void bindCheckItemText(View itemView, int title, String summary, boolean isChecked){
		((TextView)itemView.findViewById(R.id.user_name)).setText(title);
		if(summary != null)
		((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		((CheckBox)itemView.findViewById(R.id.checkBox2_id)).setChecked(isChecked);
	}
	
	/**
	 * String counterpart of bindItemText, where null arguments leave their views unchanged.
	 */
	public void setItemText(View itemView, String title, String summary){
		if(itemView != null) {
			if(title != null)
			((TextView)itemView.findViewById(R.id.user_name)).setText(title);
			if(summary != null)
			((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		}
	}
	
	public void bindStringCheckItem(View itemView, String title, String summary, boolean isChecked){
		((TextView)itemView.findViewById(R.id.user_name)).setText(title);
		if(summary != null)
		((TextView)itemView.findViewById(R.id.user_time)).setText(summary);
		((CheckBox)itemView.findViewById(R.id.checkBox2_id)).setChecked(isChecked);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Disabled rows lose focus and clicks, both texts take list_disabled, and the click listener
	 * is removed. Enabling restores the colours and makes this activity the listener again. The
	 * check box may be absent from a row, but both text views must exist.
	 */
	public void setItemEnabled(View itemView, boolean enabled) {
        itemView.setFocusable(enabled);
        itemView.setClickable(enabled);
        TextView nameTv = (TextView) itemView.findViewById(R.id.user_name);
        TextView timeTv = (TextView) itemView.findViewById(R.id.user_time);
        CheckBox cb = (CheckBox)itemView.findViewById(R.id.checkBox2_id);
        if (enabled) {
            nameTv.setTextColor(getResources().getColor(R.color.list_black));
            timeTv.setTextColor(getResources().getColor(R.color.list_gray));
            if(cb != null)
            	cb.setEnabled(true);
            itemView.setOnClickListener(this);
        } else {
            nameTv.setTextColor(getResources().getColor(R.color.list_disabled));
            timeTv.setTextColor(getResources().getColor(R.color.list_disabled));
            if (cb != null)
            	cb.setEnabled(false);
            itemView.setOnClickListener(null);
        }
    }

}
