package unnamed;

import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.view.AboutSetActivity;

/** The clear button of the feedback form: empties the contact field and forgets the number. */
public class ClearSuggestListener implements View.OnClickListener {
    private final AboutSetActivity activity;
    private final TextView number;

    public ClearSuggestListener(AboutSetActivity activity, TextView number) {
        this.activity = activity;
        this.number = number;
    }

    public void onClick(View v) {
        number.setText("");
        AppPrefs.putString(activity, "suggest_number", null);
    }
}
