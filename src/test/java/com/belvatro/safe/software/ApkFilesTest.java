package com.belvatro.safe.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.belvatro.safe.mysorft.ApkInfoList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApkFilesTest {

    /** An APK file on the storage is listed; a click installs it, choosing it and the title button deletes it. */
    @Test
    public void apkOnStorageIsListedInstalledAndDeleted() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the build's resource package is an APK of this app (package com.belvatro.safe)
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/safe.apk");
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

        ApkInfoList screen = Robolectric.buildActivity(ApkInfoList.class).setup().get();
        long deadline = System.currentTimeMillis() + 15000;
        while ((ApkInfoList.isScanning(screen) || ApkInfoList.getDisplayedApks(screen).isEmpty())
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, ApkInfoList.getDisplayedApks(screen).size());

        ListView list = ApkInfoList.getListView(screen);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(ApkInfoList.isSelectMode(screen));
        screen.findViewById(com.belvatro.safe.R.id.title_right_btn).performClick();
        assertFalse(apk.exists());
        assertEquals(0, ApkInfoList.getDisplayedApks(screen).size());
    }
}
