package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.DialogView;

/** The ad-information tab of the ad pop-up: shows what the ad does. */
public class AdInfoTabListener implements View.OnClickListener {
    private final DialogView dialog;
    private final Button self;
    private final Button other;
    private final String content;

    public AdInfoTabListener(DialogView dialog, Button self, Button other, String content) {
        this.dialog = dialog;
        this.self = self;
        this.other = other;
        this.content = content;
    }

    public void onClick(View v) {
        self.setBackgroundResource(R.drawable.ad_tab_selected_bg);
        other.setBackgroundResource(0);
        ((TextView) dialog.findViewById(R.id.dialog_view_message)).setText(content);
    }
}
