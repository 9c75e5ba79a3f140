package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.bindScanService;
import static com.belvatro.safe.clean.CleanTestSupport.install;
import static com.belvatro.safe.clean.CleanTestSupport.sparse;
import static com.belvatro.safe.clean.CleanTestSupport.storage;
import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static com.belvatro.safe.clean.CleanTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.optimize.SystemOptimize;
import com.belvatro.safe.optimize.model.SysOptBaseModel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SizeFormatter;
import unnamed.SysOptGroupAdapter;

@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {
    @Test
    public void deepCleanDeletesTheChosenBigFileOnly() throws Exception {
        File root = storage();
        install("com.example.video");
        File appData = write(root, "Android/data/com.example.video/files/offline.db", 4000);
        File movie = sparse(root, "Movies/trip.mp4", 12L * 1024 * 1024);
        File backup = sparse(root, "Download/old.iso", 11L * 1024 * 1024);
        bindScanService();
        SystemOptimize page = Robolectric.buildActivity(SystemOptimize.class).setup().get();
        waitFor(() -> SystemOptimize.getStage(page) == 12);

        // the deep clean group opens the deep clean page
        ExpandableListView groups = SystemOptimize.getOptimizeList(page);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(4)), 4);
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SystemDeepClean.class.getName(), open.getComponent().getClassName());
        SystemDeepClean deep = Robolectric.buildActivity(SystemDeepClean.class, open).setup().get();
        waitFor(() -> SystemDeepClean.accessGroupAdapter(deep).getChildrenCount(1) == 2);

        // the user checks the movie among the big files, then cleans
        SysOptGroupAdapter deepGroups = SystemDeepClean.accessGroupAdapter(deep);
        int movieRow = ((SysOptBaseModel) deepGroups.getChild(1, 0)).dirPath.equals(movie.getPath()) ? 0 : 1;
        View row = deepGroups.getChildView(1, movieRow, false, null, new FrameLayout(deep));
        row.findViewById(R.id.sys_opt_item_check).performClick();
        deep.findViewById(R.id.adv_scan_bottom_clean_bar_layout).findViewById(R.id.btn_left).performClick();
        waitFor(() -> !movie.exists());

        assertTrue(backup.exists());
        assertTrue(appData.exists());
        assertEquals(1, deepGroups.getChildrenCount(1));

        // back to the list: nothing is selected, and the score is what is left
        waitFor(() -> deep.findViewById(R.id.bottom_loading).getVisibility() == View.VISIBLE);
        deep.findViewById(R.id.bottom_loading).findViewById(R.id.btn_left).performClick();
        waitFor(() -> deep.findViewById(R.id.bottom_panel).isEnabled());
        assertEquals("已选择 0B", ((TextView) deep.findViewById(R.id.tv_optimize_status)).getText().toString());
        assertEquals("清理选中项", ((TextView) deep.findViewById(R.id.adv_scan_bottom_clean_bar_layout)
                .findViewById(R.id.btn_left)).getText().toString());
        assertEquals(SizeFormatter.formatParts(backup.length() + appData.length())[0],
                ((TextView) deep.findViewById(R.id.optimize_score_value_text)).getText().toString());
    }
}
