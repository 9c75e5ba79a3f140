package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.belvatro.safe.AAAReceiver;
import com.belvatro.safe.main.rebuild.LaunchServices;
import com.belvatro.safe.revive.ReviveService;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.service.UninstallLinsterService;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LaunchBinder;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen binds LaunchServices on a first start: lists, icon, upload, the uninstall watcher's restart. */
    @Test
    public void launchServicePreparesTheAppAndRestartsTheUninstallWatcher() throws Exception {
        StubServer server = StubServer.start();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        LaunchServices service = ((LaunchBinder) Robolectric.buildService(LaunchServices.class,
                new Intent(app, LaunchServices.class).putExtra("launch_mode", 1)).create().get()
                .onBind(new Intent(app, LaunchServices.class).putExtra("launch_mode", 1))).getService();
        shadowOf(app).clearStartedServices();
        int uploads = server.received("updateOrienUserinfo").size();

        CountDownLatch done = new CountDownLatch(1);
        service.runAsync(mode -> done.countDown());
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertTrue(app.getSharedPreferences("kill_process_list", 0).getStringSet("black", null).contains("com.example.adpush"));
        boolean icon = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            icon |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue(icon);
        String command = new String(Files.readAllBytes(new File(app.getFilesDir(), "lock_file").toPath()), StandardCharsets.UTF_8);
        assertTrue(command, command.startsWith("am start") && command.contains(server.url() + "/p/a1.php?a=uninstfback&b="));
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(UninstallLinsterService.class.getName(), watcher.getComponent().getClassName());
        for (int i = 0; i < 50 && server.received("updateOrienUserinfo").size() == uploads; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(uploads + 1, server.received("updateOrienUserinfo").size());
    }

    /** The revive alarm brings back the protection; a mounted card restarts its thread monitor. */
    @Test
    public void reviveAndMediaMountStartTheProtectionService() {
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(ReviveService.class).create();
        assertEquals(SafeManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        new AAAReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SafeManagerService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("startThreadMonitor", false));
    }
}
