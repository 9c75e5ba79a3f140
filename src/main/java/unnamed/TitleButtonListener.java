package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.backup.BackUpSelectView;
import com.belvatro.safe.mysorft.ApkInfoList;

import java.io.File;
import java.util.ArrayList;

/**
 * The APK list's title button: while choosing, deletes the chosen APK files; otherwise starts
 * choosing.
 */
public class TitleButtonListener implements View.OnClickListener {
    private final ApkInfoList activity;

    public TitleButtonListener(ApkInfoList activity) {
        this.activity = activity;
    }

    /** The backup select screen's help button: shows what the screen does. */
    private BackUpSelectView backup;

    public TitleButtonListener(BackUpSelectView activity) {
        this.activity = null;
        this.backup = activity;
    }

    @Override
    public void onClick(View v) {
        if (backup != null) {
            BackUpSelectView.callShowFeatureHelpDialog(backup);
            return;
        }
        if (ApkInfoList.isScanning(activity)) {
            return;
        }
        if (!ApkInfoList.isSelectMode(activity)) {
            ApkInfoList.setSelectMode(activity, true);
            ApkInfoList.getSelectBar(activity).setVisibility(View.VISIBLE);
            ApkInfoList.getSelectedApks(activity).clear();
            ApkInfoList.updateTitleCount(activity);
            ApkInfoList.refreshAdapter(activity);
            return;
        }
        ArrayList chosen = new ArrayList(ApkInfoList.getSelectedApks(activity));
        int deleted = 0;
        for (Object o : chosen) {
            ApkItem item = (ApkItem) o;
            if (new File(item.path).delete()) {
                ApkInfoList.getDisplayedApks(activity).remove(item);
                deleted++;
            }
        }
        Toast.makeText(activity, "已删除" + deleted + "个安装包", Toast.LENGTH_SHORT).show();
        ApkInfoList.exitSelectMode(activity);
    }
}
