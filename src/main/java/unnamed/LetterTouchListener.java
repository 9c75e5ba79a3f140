package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.sms.ui.ContactListActivity;
import com.belvatro.safe.view.MyLetterListView;

/**
 * A letter touched on the index strip scrolls the contacts to its section and shows the letter
 * large for a moment.
 */
public class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener {
    private final ContactListActivity activity;

    public LetterTouchListener(ContactListActivity activity, Object unused) {
        this.activity = activity;
    }

    public void onTouchingLetterChanged(String letter) {
        Integer position = (Integer) activity.sectionPositions.get(letter);
        if (position != null) {
            activity.listView.setSelection(position);
        }
        TextView overlay = ContactListActivity.getOverlayText(activity);
        overlay.setText(letter);
        overlay.setVisibility(View.VISIBLE);
        Handler handler = ContactListActivity.getQueryHandler(activity);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
