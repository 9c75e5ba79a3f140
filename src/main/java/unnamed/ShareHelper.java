package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

/** Shares a text, with the screenshot when there is one, through the apps that can send. */
public class ShareHelper {
    private static Intent sendIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    public boolean isAvailable(Context c) {
        return !c.getPackageManager().queryIntentActivities(sendIntent(), 0).isEmpty();
    }

    /** withImage is the screen whose screenshot was saved at path, or null: then the text goes alone. Message 0 goes to done. */
    public void share(Activity from, String text, Activity withImage, Handler done, String path) {
        Intent intent = sendIntent().putExtra(Intent.EXTRA_TEXT, text);
        if (withImage != null) {
            intent.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        from.startActivity(Intent.createChooser(intent, null));
        done.sendEmptyMessage(0);
    }
}
