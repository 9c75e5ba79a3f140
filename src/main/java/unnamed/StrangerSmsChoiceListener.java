package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

/** Stores the choice made in the filter settings dialog and lets the preference show it. */
public class StrangerSmsChoiceListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public StrangerSmsChoiceListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setStrangerSmsMode(activity, which);
		android.preference.Preference.OnPreferenceChangeListener l = activity.strangerSmsPref.getOnPreferenceChangeListener();
		if (l != null) l.onPreferenceChange(activity.strangerSmsPref, Integer.valueOf(which));
		dialog.dismiss();
	}
}
