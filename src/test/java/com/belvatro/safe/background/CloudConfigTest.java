package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belvatro.safe.data.AgjConfigManager;
import com.belvatro.safe.service.PlanUpdateService;
import com.belvatro.stub.server.BackgroundEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.BlackwordListUris;
import unnamed.ConfigStore;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    /** The daily update's signed request brings the newer files: unpacked, decrypted, split; the SMS filter words re-applied. */
    @Test
    public void newerConfigFilesAreFetchedUnpackedAndApplied() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BackgroundEndpoints.publishConfig("ns", "numbers.txt", 3, "95555,10086\n".getBytes(StandardCharsets.UTF_8));
        BackgroundEndpoints.publishConfig("mr", "msgfilter.txt", 2, "发票".getBytes("GBK"));
        BackgroundEndpoints.publishCleanBundle("[clear_bk.dat]\n/sdcard/backup\n[clear_vo.dat]\n/sdcard/voice\n");

        // the daily update alarm, on Wi-Fi
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(PlanUpdateService.class).create();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if ("repeating".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !serviceTold(app); i++) {
            Thread.sleep(50);
        }
        assertTrue("the service is told to re-read its numbers", serviceTold(app));
        assertEquals(2, ConfigStore.getInstance(app).getVersion("mr"));
        assertEquals(3, ConfigStore.getInstance(app).getVersion("ns"));
        File files = app.getFilesDir();
        assertEquals("95555,10086\n", new String(Files.readAllBytes(new File(files, "numbers.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("/sdcard/backup\n", new String(Files.readAllBytes(new File(files, "clear_bk.dat").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(files, "clear_vo.dat").exists());
        assertEquals(0, files.list((d, n) -> n.endsWith(".sa") || n.endsWith(".zip") || n.equals("clf4")).length);

        Cursor words = app.getContentResolver().query(BlackwordListUris.CONTENT_URI, null, "word=?", new String[] {"六合彩"}, null);
        assertEquals(1, words.getCount());
        words.close();

        int requests = server.received("request_cloud_config").size();
        new AgjConfigManager(app).requestConfigInfo();
        assertEquals(requests + 1, server.received("request_cloud_config").size());
        assertEquals(3, ConfigStore.getInstance(app).getVersion("ns"));
    }

    /** A config file named with a parent-folder part is not unpacked outside the config folder. */
    @Test
    public void configFilesStayInTheConfigFolder() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        BackgroundEndpoints.publishConfig("dn", "../down.txt", 1, "x".getBytes(StandardCharsets.UTF_8));
        new AgjConfigManager(app).requestConfigInfo();
        for (int i = 0; i < 100 && ConfigStore.getInstance(app).getVersion("dn") != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, ConfigStore.getInstance(app).getVersion("dn"));
        assertFalse(new File(app.getFilesDir().getParentFile(), "down.txt.sa").exists());
    }

    private static boolean serviceTold(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.belvatro.safe.service.change".equals(sent.getAction()) && sent.getIntExtra("type", 0) == 3) {
                return true;
            }
        }
        return false;
    }
}
