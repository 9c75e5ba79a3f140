package com.belvatro.safe.software;

import static com.belvatro.safe.software.SoftwareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvatro.safe.R;

import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.view.SetCenterNew;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @After
    public void withdraw() throws InterruptedException {
        SoftwareEndpoints.withdrawSelfUpdate();
        // the page's update message may start a second check after the download: let it end here
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("UpgradeManager".equals(t.getName())) {
                t.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's check finds a newer version of the app on the server, downloads it and offers to install it. */
    @Test
    public void newerVersionIsDownloadedAndOffered() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "security 9.9".getBytes();
        SoftwareEndpoints.publishSelfUpdate(app.getPackageName(), 99, "9.9", "新版本", apk);

        Robolectric.buildActivity(MainPageActivity.class).setup();
        Intent[] install = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(next.getAction()) && next.getType() != null) {
                    install[0] = next;
                }
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // a second check that the page's update message starts may write the file again meanwhile
        File file = new File(install[0].getData().getPath());
        waitFor(() -> {
            try {
                return Arrays.equals(apk, Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                return false;
            }
        });
    }

    /** The settings' check downloads it too; tapped again during the download, it shows the progress. */
    @Test
    public void settingsCheckDownloadsWithProgressShown() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "security 9.8".getBytes();
        SoftwareEndpoints.publishSelfUpdate(app.getPackageName(), 98, "9.8", "新版本", apk);
        CountDownLatch release = new CountDownLatch(1);
        // the file is held until the progress has been looked at
        server.onPath("/files/self-98.apk", r -> {
            release.await();
            return StubServer.Reply.bytes(apk);
        });

        SetCenterNew centre = Robolectric.buildActivity(SetCenterNew.class).setup().get();
        View check = centre.findViewById(R.id.set_common_filter_set).findViewById(R.id.itemRightIcon);
        check.performClick();
        waitFor(() -> AppPrefs.isUpdateDownloading(app));
        check.performClick();
        assertTrue(centre.progressDialog.isShowing());
        assertEquals(100, centre.progressDialog.getMax());
        release.countDown();
        waitFor(() -> !centre.progressDialog.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));
        assertFalse(AppPrefs.isUpdateDownloading(app));
    }
}
