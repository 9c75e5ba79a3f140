package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvatro.safe.view.DialogView;

/** The first button of the message pop-up: for a link in an SMS (type 3) it opens the link. */
public class ConfirmButtonListener implements View.OnClickListener {
    private final DialogView dialog;

    public ConfirmButtonListener(DialogView dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        Intent intent = dialog.getIntent();
        String body = intent.getStringExtra("body");
        if (intent.getIntExtra("type", 0) == 3 && body != null) {
            java.util.regex.Matcher m = android.util.Patterns.WEB_URL.matcher(body);
            if (m.find()) {
                String url = m.group();
                ToastUtil.startActivitySafely(dialog, new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url.contains("://") ? url : "http://" + url)));
            }
        }
        dialog.finish();
    }
}
