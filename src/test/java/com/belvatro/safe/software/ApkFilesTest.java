package com.belvatro.safe.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.belvatro.safe.mysorft.ApkInfoList;
import com.belvatro.safe.mysorft.SoftwareUpdate;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import unnamed.Downloads;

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

    /** The update server offers a newer version of an installed app; a click on it queues its download. */
    @Test
    public void newerVersionFromServerIsDownloaded() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer.start();
        String url = SoftwareEndpoints.publishApp("com.example.notes", 22, "2.2", "记事本", "notes v22".getBytes());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.notes";
        pi.versionCode = 21;
        pi.versionName = "2.1";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_AGJ_ALL_DOWNLOADS",
                "android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER", "android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS");

        SoftwareUpdate screen = Robolectric.buildActivity(SoftwareUpdate.class).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (screen.getAdapter().getCount() == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, SoftwareUpdate.getAllApps(screen).size());
        ListView list = screen.listView;
        shadowOf(list).populateItems();
        // Without storage the download is refused; once storage is back the row can be tapped again.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        list.getChildAt(0).findViewById(com.belvatro.safe.R.id.normal_list_item_layout).performClick();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        list.getChildAt(0).findViewById(com.belvatro.safe.R.id.normal_list_item_layout).performClick();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
                new String[] {"uri", "ext"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(url, c.getString(0));
        assertEquals("com.example.notes", c.getString(1));
        c.close();
    }
}
