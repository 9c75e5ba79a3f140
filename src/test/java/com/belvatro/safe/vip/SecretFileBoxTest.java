package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.VipMainActivity;
import com.belvatro.safe.vipcenter.secret.ImageWatch;
import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;
import com.belvatro.safe.vipcenter.secret.ListSecretFileActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.FileItem;
import unnamed.SecretDirectory;
import unnamed.VipState;

/** The secret file box: a file picked from storage is hidden in the secret directory, listed, and restored to its place. */
@RunWith(RobolectricTestRunner.class)
public class SecretFileBoxTest {

    @Before
    public void unlocked() {
        VipState.setLockRequired(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper until the worker threads' result shows. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    /** Lays a list out (as a frame would) so its rows exist. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileItem) list.getAdapter().getItem(i)).name)) return i;
        }
        return -1;
    }

    @Test
    public void fileIsHiddenListedAndRestored() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        final File note = new File(docs, "note.txt");
        try (FileWriter w = new FileWriter(note)) {
            w.write("secret");
        }

        // from the hub into the private space; its fourth row: private files
        VipMainActivity main = PrivateSpaceEntryTest.enterFromHub("2468");
        ListView menu = (ListView) main.findViewById(android.R.id.list);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Intent filesIntent = shadowOf(main).getNextStartedActivity();
        final ListSecretFileActivity box = Robolectric.buildActivity(ListSecretFileActivity.class, filesIntent).setup().visible().get();

        // "add file": the picker; into Documents, select all, move
        box.findViewById(R.id.btn_ok).performClick();
        Intent pickIntent = shadowOf(box).getNextStartedActivityForResult().intent;
        ActivityController<ListFileViewActivity> pickerController = Robolectric.buildActivity(ListFileViewActivity.class, pickIntent).setup().visible();
        final ListFileViewActivity picker = pickerController.get();
        int docsRow = position(picker.listView, "Documents");
        picker.listView.performItemClick(null, docsRow, docsRow);
        waitFor(() -> position(picker.listView, "note.txt") >= 0);
        picker.findViewById(R.id.allselect_bar).performClick();
        picker.findViewById(R.id.btn_left).performClick();
        waitFor(() -> !note.exists() && picker.movedCount == 1);
        assertEquals(1, SecretDirectory.list(SecretDirectory.FILE).size());
        assertTrue(new File(SecretDirectory.list(SecretDirectory.FILE).get(0).path).getPath().startsWith(SecretDirectory.encryptedDir));

        // back in the box (result 7): the file is listed
        shadowOf(box).receiveResult(pickIntent, 7, null);
        final ListView list = (ListView) box.findViewById(R.id.secret_file_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // long press, select it, restore
        layout(list);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        box.findViewById(R.id.secret_restore_btn).performClick();
        // the toast comes once the worker's last message is handled, after the file is back
        waitFor(() -> note.exists() && "已将文件还原到初始位置！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SecretDirectory.list(SecretDirectory.FILE).size());
        assertFalse(ListSecretFileActivity.isSelectMode(box));
    }

    @Test
    public void viewerSwipesOnFromAPictureWithoutPreview() throws Exception {
        // as on a device: a file that is no picture decodes to nothing
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(broken)) {
            w.write("not a picture");
        }
        long id = SecretDirectory.hide(RuntimeEnvironment.getApplication(), broken, SecretDirectory.PICTURE);

        // the box opens the viewer on it; a swipe to the left answers that it is the last one
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageWatch.class).putExtra("name", String.valueOf(id));
        final ImageWatch watch = Robolectric.buildActivity(ImageWatch.class, open).setup().get();
        waitFor(() -> {
            long t = SystemClock.uptimeMillis();
            watch.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
            watch.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
            watch.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
            return ShadowToast.showedToast("最后一张！");
        });
    }
}
