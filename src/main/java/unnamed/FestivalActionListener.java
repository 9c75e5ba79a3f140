package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.FestivalSmsContact;

/**
 * The title bar's back button of the festival contact picker: hands the chosen numbers
 * (FestivalSmsContact.festivalContacts) back to the plan screen with result 101 and closes.
 */
public class FestivalActionListener implements View.OnClickListener {
    private final FestivalSmsContact activity;

    public FestivalActionListener(FestivalSmsContact activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.setResult(101);
        activity.finish();
    }
}
