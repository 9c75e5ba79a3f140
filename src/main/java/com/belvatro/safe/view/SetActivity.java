/*
 * Serves as the base screen for settings pages whose rows hold a title TextView (text1), a summary
 * TextView (text2), an optional CheckBox and a "more" arrow. The bind methods fill those views
 * from resource ids or strings and hide the summary when it is empty or not positive. Some also
 * set a checked state, a change listener and the visibility of the checkbox frame. The short
 * methods near the end are other names that forward to them. setItemEnabledFocus and setItemState
 * grey a row out or restore it and make this activity its click listener, and bindItem stores a
 * per-row action that handleItemClick later runs.
 */
package com.belvatro.safe.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

public class SetActivity extends AbstractActivity implements View.OnClickListener {

    /** A row's view by its id, or by the id the app-lock rows give it (set_item_*). */
    private static View view(View item, int id, int rowId) {
        // Tries id first and looks up the fallback only when id is absent from the row; the result
        // is still null if neither is present.
        View v = item.findViewById(id);
        return v != null ? v : item.findViewById(rowId);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    public void bindItemResources(View item, int title, int summary) {
    	// A null row is skipped. A title id of 0 or less leaves the current title in place, while
    	// a summary id of 0 or less hides the summary line.
    	if (item != null) {
	    	if (title > 0) ((TextView) item.findViewById(R.id.text1)).setText(title);
			TextView summaryView = (TextView) item.findViewById(R.id.text2);
			if (summary > 0) {
				summaryView.setVisibility(View.VISIBLE);
				summaryView.setText(summary);
			} else {
				summaryView.setVisibility(View.GONE);
			}
    	}
    }
	
    /**
     * Unlike bindItemResources, the title is always set and a null row is not checked. setChecked
     * also calls any listener already on the checkbox if the state flips.
     */
    public void bindItemResourcesChecked(View item, int title, int summary, boolean flag) {
    	((TextView) item.findViewById(R.id.text1)).setText(title);
	   	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (summary > 0) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setChecked(flag);
    }
    
    public void bindItemResourcesListened(View item, int title, int summary, boolean flag, CompoundButton.OnCheckedChangeListener listener) {
    	bindItemWithSummary(false, item, title, summary, flag, listener);
    }
    
    public void bindItemText(View item, int title, String summary) {
    	if (item != null) {
    		// The view helper lets the same call fill rows whose children carry the set_item_title
    		// and set_item_summary ids instead of text1 and text2.
    		if (title > 0) ((TextView) view(item, R.id.text1, R.id.set_item_title)).setText(title);
   		    TextView summaryView = (TextView) view(item, R.id.text2, R.id.set_item_summary);
   		    // A null or empty summary hides the line, so passing "" is how a caller clears it.
   		    if (!TextUtils.isEmpty(summary)) {
   		    	summaryView.setVisibility(View.VISIBLE);
   		    	summaryView.setText(summary);
   		    } else {
   		    	summaryView.setVisibility(View.GONE);
   		    }
   	    }
   	}
    
    public void bindItemTextChecked(View item, int title, String summary, boolean flag) {
    	((TextView) item.findViewById(R.id.text1)).setText(title);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setChecked(flag);
    }
    
    /**
     * The checked state is set before the listener is attached, so the new listener does not hear
     * this initial value; a null listener detaches the old one.
     */
    public void bindItemTextListened(View item, int title, String summary, boolean flag, CompoundButton.OnCheckedChangeListener listener) {
    	if (title > 0) ((TextView) item.findViewById(R.id.text1)).setText(title);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setChecked(flag);
    	cb.setOnCheckedChangeListener(listener);
    }

	/**
	 * clickable governs only taps on the checkbox itself; the row's own click handling is
	 * untouched.
	 */
	public void bindItemTextClickable(View item, int title, String summary, boolean flag, boolean clickable) {
		if (title > 0) ((TextView) item.findViewById(R.id.text1)).setText(title);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setClickable(clickable);
    	cb.setChecked(flag);
	}
    
    /**
     * A null title keeps the existing text, while an empty string replaces it with empty text.
     */
    public void bindItemStrings(View item, String title, String summary) {
   	 	if (item != null) {
	    	if (title != null) {
	    		TextView titleView = (TextView) item.findViewById(R.id.text1);
	    		titleView.setText(title);
	    	}
	    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
	   		if (!TextUtils.isEmpty(summary)) {
		    	summaryView.setVisibility(View.VISIBLE);
		    	summaryView.setText(summary);
		    } else {
		    	summaryView.setVisibility(View.GONE);
		    }
   	 	}
   	}
   
   public void bindItemStringsChecked(View item, String title, String summary, boolean flag) {
	   	bindItemWithSummaryStrings(false, item, title, summary, flag);
   }
   
   /**
    * Goes through with checkBoxVisible false, so the checkbox frame keeps the visibility the
    * layout gave it.
    */
   public void bindCheckItem(View item, String title, String summary, boolean flag, CompoundButton.OnCheckedChangeListener listener) {
       bindItemStringsListened(item, title, summary, flag, listener);
   }
   public void bindItemStringsListened(View item, String title, String summary, boolean flag, CompoundButton.OnCheckedChangeListener listener) {
	   	bindItemWithSummaryStringsListened(false, item, title, summary, flag, listener);
   }

   @Override
   public void onClick(View v) {
   }

    public void toggleCheckBox(View view) {
    	// Looks for the standard checkbox id first, then set_item_checkbox. Flipping the state
    	// calls any OnCheckedChangeListener attached to that checkbox.
    	CheckBox checkBox = (CheckBox) view(view, R.id.checkbox, R.id.set_item_checkbox);
    	boolean isChecked = checkBox.isChecked();
    	checkBox.setChecked(!isChecked);
    }
   
    // 
    // UI域帮助函数
    //

    public void bindItemWithSummary(boolean checkBoxVisible,
    		View item, int titleId, int summaryId,
    		boolean checked, CompoundButton.OnCheckedChangeListener changeListener) {
    	// A title id of 0 or less keeps the current title, as in bindItemResources.
    	if (titleId > 0) ((TextView) item.findViewById(R.id.text1)).setText(titleId);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (summaryId > 0) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summaryId);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setChecked(checked);
    	// Attached after setChecked, so the listener only hears later changes; passing null
    	// removes an earlier listener.
    	cb.setOnCheckedChangeListener(changeListener);
    	// The frame is only ever made visible here; passing false leaves it as it was rather than
    	// hiding it.
    	final View checkBox = item.findViewById(R.id.checkbox_frame);
    	if (checkBoxVisible) {
    		checkBox.setVisibility(View.VISIBLE);
    	}
    }
    
    public void bindItemWithSummaryText(boolean checkBoxVisible,
    		View item, int titleId, String summary, boolean checked) {
    	((TextView) item.findViewById(R.id.text1)).setText(titleId);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	final View checkBox = item.findViewById(R.id.checkbox_frame);
    	if (checkBoxVisible) {
    		checkBox.setVisibility(View.VISIBLE);
    	}
    	// No listener is touched here, so one attached earlier stays on the checkbox and is called
    	// if this flips the state.
    	cb.setChecked(checked);
    }

    public void bindItemWithSummaryStrings(boolean checkBoxVisible,
    		View item, String title, String summary, boolean checked) {
    	((TextView) item.findViewById(R.id.text1)).setText(title);
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	// Falls back to barCheck for rows that give their checkbox that id.
    	CheckBox cb = ((CheckBox) view(item, R.id.checkbox, R.id.barCheck));
    	final View checkBox = item.findViewById(R.id.checkbox_frame);
    	if (checkBoxVisible) {
    		checkBox.setVisibility(View.VISIBLE);
    	}
    	cb.setChecked(checked);
    }
    
    public void bindItemWithSummaryStringsListened(boolean checkBoxVisible,
    		View item, String title, String summary, boolean checked, CompoundButton.OnCheckedChangeListener ckListener) {
    	if (title != null) {
    		((TextView) item.findViewById(R.id.text1)).setText(title);
    	}
    	TextView summaryView = (TextView) item.findViewById(R.id.text2);
    	if (!TextUtils.isEmpty(summary)) {
    		summaryView.setVisibility(View.VISIBLE);
    		summaryView.setText(summary);
    	} else {
    		summaryView.setVisibility(View.GONE);
    	}
    	CheckBox cb = ((CheckBox) item.findViewById(R.id.checkbox));
    	cb.setChecked(checked);
    	// A null listener leaves any earlier one in place, whereas bindItemWithSummary replaces it
    	// with null.
    	if (ckListener != null) {
    		cb.setOnCheckedChangeListener(ckListener);
    	}
    	final View checkBox = item.findViewById(R.id.checkbox_frame);
    	if (checkBoxVisible) {
    		checkBox.setVisibility(View.VISIBLE);
    	}
    }
    
    public void setItemVisible(View item, boolean visible) {
    	item.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setItemEnabled(View item, boolean enabled) {
    	// Passing the same flag for both means a row that stops taking clicks also turns grey and
    	// loses focus.
    	setItemEnabledFocus(item, enabled, enabled);
    }
    
    /**
     * focusable drives the look: text colours, whether the checkbox is enabled and which arrow
     * image shows. enabled drives clickability and whether taps reach this activity's onClick.
     * text1 and text2 must exist in the row; the checkbox and arrow may be missing.
     */
    public void setItemEnabledFocus(View item, boolean enabled, boolean focusable) {
    	item.setFocusable(focusable);
    	item.setClickable(enabled);
    	TextView textView1 = (TextView) item.findViewById(R.id.text1);
    	ImageView moreImageView = (ImageView) item.findViewById(R.id.more);
    	TextView textView2 = (TextView) item.findViewById(R.id.text2);
    	CheckBox checkbox = (CheckBox) item.findViewById(R.id.checkbox);
		if (focusable) {
			textView1.setTextColor(getResources().getColor(R.color.main_title_color));
			textView2.setTextColor(getResources().getColor(R.color.main_summary_color));
			if (checkbox != null) checkbox.setEnabled(true);
			if (moreImageView != null) moreImageView.setImageResource(R.drawable.arrow_more);
		} else {
			textView1.setTextColor(getResources().getColor(R.color.main_disabled_color));
			textView2.setTextColor(getResources().getColor(R.color.main_disabled_color));
			if (checkbox != null) checkbox.setEnabled(false);
			if (moreImageView != null) moreImageView.setImageResource(R.drawable.arrow_more_disabled);
		}
		// Dropping the listener on disable keeps taps on a greyed row from reaching onClick.
		if (enabled) item.setOnClickListener(this);
		else item.setOnClickListener(null);
    }
    
    /**
     * Works like setItemEnabledFocus but also sets the checked state. It toggles the checkbox's
     * clickability rather than its enabled state, so a greyed checkbox keeps its enabled state.
     * Here the checkbox must be present in the row.
     */
    public void setItemState(View item, boolean enabled, boolean focusable, boolean checked) {
    	item.setFocusable(focusable);
    	item.setClickable(enabled);
    	TextView textView1 = (TextView) item.findViewById(R.id.text1);
    	ImageView moreImageView = (ImageView) item.findViewById(R.id.more);
    	TextView textView2 = (TextView) item.findViewById(R.id.text2);
    	CheckBox checkbox = (CheckBox) item.findViewById(R.id.checkbox);
    	checkbox.setChecked(checked);
		if (focusable) {
			textView1.setTextColor(getResources().getColor(R.color.main_title_color));
			textView2.setTextColor(getResources().getColor(R.color.main_summary_color));
			checkbox.setClickable(true);
			if (moreImageView != null) moreImageView.setImageResource(R.drawable.arrow_more);
		} else {
			textView1.setTextColor(getResources().getColor(R.color.main_disabled_color));
			textView2.setTextColor(getResources().getColor(R.color.main_disabled_color));
			checkbox.setClickable(false);
			if (moreImageView != null) moreImageView.setImageResource(R.drawable.arrow_more_disabled);
		}
		if (enabled) item.setOnClickListener(this);
		else item.setOnClickListener(null);
    }
   

    // ---- the other names the settings screens give these rows ----

    public void setupRow(View item, int title, String summary) { bindItemText(item, title, summary); }
    public void setItemWithSummary(View item, int title, String summary) { bindItemText(item, title, summary); }
    public void setItemWithSummary(View item, int title, int summary) { bindItemResources(item, title, summary); }
    /**
     * The CharSequence is flattened with toString, so any styling spans are dropped; null stays
     * null and hides the summary.
     */
    public void setItemWithSummaryText(View item, int title, CharSequence summary) { bindItemText(item, title, summary == null ? null : summary.toString()); }
    /**
     * Takes an int title, so it goes to bindItemWithSummaryText rather than
     * bindItemWithSummaryStrings.
     */
    public void setItemWithSummaryStrings(boolean checkBoxVisible, View item, int title, String summary, boolean checked) {
        bindItemWithSummaryText(checkBoxVisible, item, title, summary, checked);
    }
    public void setItemText(View item, String title, String summary) { bindItemStrings(item, title, summary); }
    public void setupSwitchRow(View item, int title, int summary, boolean checked, CompoundButton.OnCheckedChangeListener l) {
        bindItemResourcesListened(item, title, summary, checked, l);
    }
    public void setupSwitchRow(View item, int title, String summary, boolean checked, CompoundButton.OnCheckedChangeListener l) {
        bindItemTextListened(item, title, summary, checked, l);
    }
    /**
     * Same as toggleCheckBox, including the set_item_checkbox fallback.
     */
    public void toggleSwitch(View item) { toggleCheckBox(item); }
    public void bindCheckItem(View item, int title, int summary, boolean checked) { bindItemResourcesChecked(item, title, summary, checked); }
    public void bindCheckItem(View item, String title, String summary, boolean checked) { bindItemStringsChecked(item, title, summary, checked); }
    public void bindCheckItemText(View item, int title, String summary, boolean checked) { bindItemTextChecked(item, title, summary, checked); }
    /**
     * Identical to the String overload of bindCheckItem; both leave the checkbox frame's
     * visibility unchanged.
     */
    public void bindStringCheckItem(View item, String title, String summary, boolean checked) { bindItemStringsChecked(item, title, summary, checked); }
    public void bindCheckItemWithListener(View item, int title, int summary, boolean checked, CompoundButton.OnCheckedChangeListener l) {
        bindItemResourcesListened(item, title, summary, checked, l);
    }

    /**
     * Keyed by the row View instance itself. Binding the same row again replaces its action, and
     * entries stay for the life of the activity.
     */
    private final java.util.Map<View, View.OnClickListener> rowActions = new java.util.HashMap<View, View.OnClickListener>();

    /** A row with a title, its current value (or the summary text) and the action its click runs (see handleItemClick). */
    public void bindItem(View item, int title, int summary, String value, View.OnClickListener action) {
        // A non-null value takes the summary slot in place of the summary id. An empty value hides
        // the summary line rather than falling back to the id.
        if (value != null) bindItemText(item, title, value);
        else bindItemResources(item, title, summary);
        // The action is stored even when null, which gives the row no action in handleItemClick.
        rowActions.put(item, action);
    }

    /** Runs the action bound to the row. */
    public void handleItemClick(View item) {
        View.OnClickListener action = rowActions.get(item);
        // A row never passed to bindItem, or bound with a null action, does nothing when clicked.
        if (action != null) action.onClick(item);
    }
}
