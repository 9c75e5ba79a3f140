package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.belvatro.safe.service.UninstallLinsterService;
import com.belvatro.stub.server.BackgroundEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UninstallFeedbackTest {

    /** The watcher service arms the native watcher; once the app's data is gone the feedback page opens. */
    @Test
    public void afterTheUninstallTheFeedbackPageOpensWithTheDeviceData() throws Exception {
        StubServer.start();
        BackgroundEndpoints.UNINSTALL_FEEDBACK.clear();
        UninstallLinsterService service = Robolectric.buildService(UninstallLinsterService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UninstallLinsterService.getFeedbackUrl().startsWith(StubServer.start().url() + "/p/a1.php?a=uninstfback&b="));

        Thread.sleep(500);
        assertTrue("nothing is opened while the app is installed", BackgroundEndpoints.UNINSTALL_FEEDBACK.isEmpty());

        // the uninstall removes the app's data folder (here it is moved aside, and back afterwards)
        File data = new File(service.getApplicationInfo().dataDir);
        File aside = new File(data.getPath() + ".removed");
        assertTrue(data.renameTo(aside));
        try {
            for (int i = 0; i < 50 && BackgroundEndpoints.UNINSTALL_FEEDBACK.isEmpty(); i++) {
                Thread.sleep(100);
            }
        } finally {
            assertTrue(aside.renameTo(data));
        }
        assertEquals(1, BackgroundEndpoints.UNINSTALL_FEEDBACK.size());
        String device = BackgroundEndpoints.UNINSTALL_FEEDBACK.get(0);
        assertTrue(device, device.contains("\"product\":\"" + Build.MODEL.replace(" ", "_") + "\""));
        assertTrue(device, device.contains("\"sdk\":\"" + Build.VERSION.SDK_INT + "\""));
        assertTrue(device, device.contains("\"n\":\"SafeMgr_Android_V"));
    }
}
