package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.mysorft.ApkInfoList;

/** A long press on an APK starts choosing several, with the pressed one chosen. */
public class ApkLongClickListener implements AdapterView.OnItemLongClickListener {
    private final ApkInfoList a;

    public ApkLongClickListener(ApkInfoList activity) {
        this.a = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (ApkInfoList.isScanning(a) || ApkInfoList.isSelectMode(a)) {
            return false;
        }
        ApkInfoList.setSelectMode(a, true);
        ApkInfoList.getSelectBar(a).setVisibility(View.VISIBLE);
        ApkInfoList.getSelectedApks(a).clear();
        ApkInfoList.getSelectedApks(a).add(parent.getItemAtPosition(position));
        ApkInfoList.updateTitleCount(a);
        ApkInfoList.refreshAdapter(a);
        return true;
    }
}
