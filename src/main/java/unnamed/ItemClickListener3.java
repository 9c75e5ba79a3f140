package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

import java.io.File;

/**
 * A killer tool row's button, by the tool's state: 0 opens the installed tool, 2 starts its
 * download, 4 installs the downloaded package; while it downloads (3) nothing happens.
 */
public class ItemClickListener3 implements View.OnClickListener {
    private final TrojanKillerToolActivity activity;
    private final AppItem item;

    public ItemClickListener3(TrojanKillerToolActivity activity, AppItem item, int position, ItemViewHolder4 holder) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (item.getState()) {
        case 0:
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            if (launch != null) {
                activity.startActivity(launch);
            }
            break;
        case 2:
            DownloadHelper.enqueue(activity, item.getUrl(), item.getPackageName(), item.getAppName());
            item.setState(3);
            activity.handler.sendEmptyMessage(2);
            break;
        case 4:
            DownloadItem download = (DownloadItem) activity.installedPackages.get(item.getPackageName());
            if (download != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(new File(download.getFilePath())),
                        "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
            }
            break;
        default:
            break;
        }
    }
}
