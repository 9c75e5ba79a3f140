package com.belvatro.safe.software;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.belvatro.safe.swupdate.AGJDownloadService;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadManageActivity;
import com.belvatro.safe.view.CommonConfirm;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DownloadHelper;
import unnamed.Downloads;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * A queued download is fetched from the server into the download folder and announced; the
     * receiver asks to install it, and the download list (the progress notification's screen)
     * shows it finished with its size and installs it on a click.
     */
    @Test
    public void queuedDownloadIsFetchedAndAnnounced() throws Exception {
        StubServer.start();
        byte[] apk = new byte[50000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 7);
        }
        String url = SoftwareEndpoints.publishFile("AgjBattery_Android_Update_01.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        // granted at install on a device: the app declares these permissions itself
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_AGJ_ALL_DOWNLOADS",
                "android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER", "android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS");

        org.robolectric.Shadows.shadowOf(app).clearStartedServices(); // the ones SafeApplication starts
        DownloadHelper.enqueue(app, url, "com.belvatro.safe.battery", "省电管理");
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(AGJDownloadService.class.getName(), started.getComponent().getClassName());
        SoftwareTestSupport.settle(() -> Robolectric.buildService(AGJDownloadService.class, started).create());

        long deadline = System.currentTimeMillis() + 20000;
        int control = 0;
        String path = null;
        while (System.currentTimeMillis() < deadline && control != 4) {
            SoftwareTestSupport.idle(java.time.Duration.ZERO);
            Cursor c = app.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
                    new String[] {"control", "savepath"}, null, null, null);
            c.moveToFirst();
            control = c.getInt(0);
            path = c.getString(1);
            c.close();
            Thread.sleep(50);
        }
        assertEquals(4, control);
        File file = new File(path);
        assertEquals("AgjBattery_Android_Update_01.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        SoftwareTestSupport.idle(java.time.Duration.ZERO);
        List<Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        Intent done = null;
        for (Intent i : sent) {
            if ("com.belvatro.action.download.DOWNLOAD_SUCCESS".equals(i.getAction())) {
                done = i;
            }
        }
        assertNotNull(done);
        assertEquals(4, done.getIntExtra("control", -1));
        assertEquals("com.belvatro.safe.battery", done.getStringExtra("ext"));

        Intent confirm;
        do {
            confirm = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        } while (confirm != null && !CommonConfirm.class.getName().equals(confirm.getComponent().getClassName()));
        assertNotNull(confirm);
        assertEquals(10, confirm.getIntExtra("type", -1));
        assertEquals(path, confirm.getStringExtra("filename"));

        SoftwareDownLoadManageActivity manager = Robolectric.buildActivity(SoftwareDownLoadManageActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.download_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("省电管理  已完成 48.83KB，点击安装",
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        org.robolectric.Shadows.shadowOf(list).performItemClick(0);
        Intent install = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(path, install.getData().getPath());
    }

    /** One download removed by its own URI leaves the others in the list. */
    @Test
    public void removingOneDownloadKeepsTheOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_AGJ_ALL_DOWNLOADS",
                "android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER", "android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS");
        StubServer.start();
        String server = System.getProperty("belvatro.server");
        android.net.Uri first = DownloadHelper.enqueue(app, server + "/a.apk", "com.example.a", "甲");
        DownloadHelper.enqueue(app, server + "/b.apk", "com.example.b", "乙");
        assertEquals(1, app.getContentResolver().delete(first, null, null));
        Cursor c = app.getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI,
                new String[] {"ext"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("com.example.b", c.getString(0));
        c.close();
    }
}
