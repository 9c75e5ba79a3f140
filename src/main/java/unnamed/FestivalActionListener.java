package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.FestivalSmsContact;

/**
 * The title bar's back button of the festival contact picker: closes it without handing the
 * chosen numbers back (the send button does that).
 */
public class FestivalActionListener implements View.OnClickListener {
    private final FestivalSmsContact activity;

    public FestivalActionListener(FestivalSmsContact activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
