package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.data.NewVerData;

/** Tells of a new version of this app and starts its download when asked; a forced one cannot be put off. */
public class UpdateNotifier {
    private final Context context;

    private UpdateNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UpdateNotifier getInstance(Context context) {
        return new UpdateNotifier(context);
    }

    public void showUpdate(final Activity activity, final NewVerData data, final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_found, data.mVer))
                .setMessage(data.mDes)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateChecker.startUpdate(context, data);
                    }
                })
                .setNegativeButton(force ? R.string.update_exit : R.string.update_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (force) {
                            activity.finish();
                        }
                    }
                });
        builder.show();
    }
}
