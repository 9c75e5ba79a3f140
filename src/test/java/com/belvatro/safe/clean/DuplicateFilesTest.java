package com.belvatro.safe.clean;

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

import com.belvatro.safe.R;
import com.belvatro.safe.optimize.RepeatFileListActivity;
import com.belvatro.safe.optimize.SystemDeepClean;
import com.belvatro.safe.vipcenter.secret.bean.BigFileItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RepeatFileAdapter;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFilesTest {
    private static File text(File root, String path, String content) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void duplicatePageFindsCopiesAndDeletesTheCheckedOne() throws Exception {
        File root = storage();
        File original = text(root, "Documents/report.txt", "quarterly numbers");
        File copy = text(root, "Download/report(1).txt", "quarterly numbers");
        File sameSizeOther = text(root, "Download/notes.txt", "quarterly NUMBERS");
        write(root, "Download/single.bin", 100);

        // the deep clean page's third group opens the duplicate files page
        SystemDeepClean deep = Robolectric.buildActivity(SystemDeepClean.class).setup().get();
        ExpandableListView groups = (ExpandableListView) deep.findViewById(R.id.elv_advopt);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)), 2);
        Intent open = shadowOf(deep).getNextStartedActivity();
        assertEquals(RepeatFileListActivity.class.getName(), open.getComponent().getClassName());
        RepeatFileListActivity page = Robolectric.buildActivity(RepeatFileListActivity.class, open).setup().get();
        waitFor(() -> RepeatFileListActivity.isScanDone(page) && RepeatFileListActivity.getAdapter(page).getGroupCount() == 1);

        RepeatFileAdapter adapter = RepeatFileListActivity.getAdapter(page);
        assertEquals(2, adapter.getChildrenCount(0));
        int copyRow = ((BigFileItem) adapter.getChild(0, 0)).path.equals(copy.getPath()) ? 0 : 1;
        View row = adapter.getChildView(0, copyRow, false, null, new FrameLayout(page));
        row.findViewById(R.id.repeat_file_check).performClick();
        page.findViewById(R.id.button_clean).performClick();
        waitFor(() -> !copy.exists() && RepeatFileListActivity.getProgressDialog(page) == null);

        assertTrue(original.exists());
        assertTrue(sameSizeOther.exists());
        assertEquals(0, adapter.getGroupCount());
    }
}
