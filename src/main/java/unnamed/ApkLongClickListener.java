package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.mysorft.ApkInfoList;

/** A long press on an APK starts choosing several, with the pressed one chosen. */
public class ApkLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ApkInfoList activity;

    public ApkLongClickListener(ApkInfoList activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (ApkInfoList.isScanning(activity) || ApkInfoList.isSelectMode(activity)) {
            return false;
        }
        ApkInfoList.setSelectMode(activity, true);
        ApkInfoList.getSelectBar(activity).setVisibility(View.VISIBLE);
        ApkInfoList.getSelectedApks(activity).clear();
        ApkInfoList.getSelectedApks(activity).add(parent.getItemAtPosition(position));
        ApkInfoList.updateTitleCount(activity);
        ApkInfoList.refreshAdapter(activity);
        return true;
    }
}
