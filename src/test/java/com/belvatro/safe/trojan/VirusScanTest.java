package com.belvatro.safe.trojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Message;
import android.widget.Button;
import android.view.View;
import android.widget.ListView;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.main.FindTrojan;
import com.belvatro.safe.service.APKScanfService;
import com.belvatro.safe.service.FreeScanService;
import com.belvatro.safe.service.PackageMonitorService;
import com.belvatro.safe.service.SafeManagerService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {

    /**
     * With "scan downloaded packages" switched on, the download folders are watched: a virus
     * package arriving there raises the alert for the file.
     */
    @Test
    public void downloadedVirusPackageRaisesAlert() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        TrojanKillSetActivity settings = Robolectric.buildActivity(TrojanKillSetActivity.class).setup().get();
        settings.findViewById(R.id.sub_card_4).findViewById(R.id.setting_view).performClick();
        assertTrue(AppPrefs.isScanStoreEnabled(f.app));
        Intent watch = f.startedService(APKScanfService.class);
        assertNotNull(watch);
        APKScanfService service = Robolectric.buildService(APKScanfService.class, watch).create()
                .startCommand(0, 1).get();

        File virus = f.write(new File(downloads, "game.apk"), ScanFixture.VIRUS_PACKAGE);
        // the folder watcher's close-write event (inotify on the phone; the host has no such event)
        Message.obtain(service.handler, 1, virus.getPath()).sendToTarget();
        ScanFixture.await(() -> shadowOf(f.app).peekNextStartedActivity() != null);
        Intent alert = shadowOf(f.app).getNextStartedActivity();
        assertEquals(FindTrojan.class.getName(), alert.getComponent().getClassName());
        assertTrue(alert.getBooleanExtra("isapk", false));
        assertEquals(virus.getPath(), alert.getStringExtra("path"));

        Robolectric.buildActivity(FindTrojan.class, alert).setup();
        ((unnamed.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScanFixture.await(() -> !virus.exists());
    }

    /** Installing a virus app: the protection service hears it, the install monitor scans it and raises the alert. */
    @Test
    public void installingAVirusAppRaisesTheAlert() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        Robolectric.buildService(SafeManagerService.class).create().startCommand(0, 1);
        f.install("com.sample.smsthief", "短信助手", f.write(new File(f.app.getCacheDir(), "s.apk"), "sms"));
        f.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.smsthief")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent monitor = f.startedService(PackageMonitorService.class);
        assertNotNull(monitor);
        Robolectric.buildService(PackageMonitorService.class, monitor).create().startCommand(0, 1);
        Intent[] alert = new Intent[1];
        ScanFixture.await(() -> {
            for (Intent i; alert[0] == null && (i = shadowOf(f.app).getNextStartedActivity()) != null;) {
                alert[0] = i.getComponent() != null && FindTrojan.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return alert[0] != null;
        });
        assertEquals("com.sample.smsthief", alert[0].getStringExtra("pname"));
        assertEquals(1, alert[0].getIntExtra("level", 0));
        assertTrue(TrojansCenter.getInstance(f.app).isTrojan("com.sample.smsthief"));
        // the virus screen's log entry: the scan log tab lists the install scan
        TrojanKillActivity screen = Robolectric.buildActivity(TrojanKillActivity.class).setup().get();
        ListView entries = (ListView) screen.findViewById(R.id.list_content);
        entries.performItemClick(null, 3, entries.getAdapter().getItemId(3));
        Intent logs = shadowOf(screen).getNextStartedActivity();
        Robolectric.buildActivity(com.belvatro.safe.view.SafeLogView.class, logs).setup();
        // its first tab (the host runs no embedded activities)
        ListView scanLog = (ListView) Robolectric.buildActivity(com.belvatro.safe.view.ScanLogView.class).setup().get()
                .findViewById(android.R.id.list);
        assertEquals(1, scanLog.getAdapter().getCount());
    }

    /** Auto scan (settings): online, the weekly scan is queued unless switched off or run within the week. */
    @Test
    public void autoScanRunsOnceAWeekWhileOnline() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        f.install("com.sample.smsthief", "短信助手", f.write(new File(f.app.getCacheDir(), "s.apk"), "sms"));
        // the receiver scans between 1 and 19 o'clock: noon here
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(12 - utcHour)));
        try {
            // the virus screen's settings button opens them
            TrojanKillActivity virus = Robolectric.buildActivity(TrojanKillActivity.class).setup().get();
            ((com.belvatro.safe.ui_rebuild.MyTitleView) virus.findViewById(R.id.titleView)).getActionView(1).performClick();
            Intent open = shadowOf(f.app).getNextStartedActivity();
            assertEquals(TrojanKillSetActivity.class.getName(), open.getComponent().getClassName());
            TrojanKillSetActivity settings = Robolectric.buildActivity(TrojanKillSetActivity.class, open).setup().get();
            View autoScan = settings.findViewById(R.id.sub_card_1).findViewById(R.id.setting_view);
            autoScan.performClick();
            assertFalse(online(f));
            autoScan.performClick();
            assertTrue(online(f));
            ScanFixture.await(() -> TrojansCenter.getInstance(f.app).isTrojan("com.sample.smsthief")
                    && unnamed.GuideStateChecker.getLastTrojanScanTime(f.app) > 0);
            ScanFixture.await(() -> com.belvatro.coreservice.bgtask.BgTaskManager.getInstance(f.app)
                    .getRemoteTask(com.belvatro.safe.main.safecenter.remotebgtask.TrojanBgTaskPlan.class.getName()) == null);
            assertFalse(online(f));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** The phone goes online while the user is away from the app; returns whether a background task was queued. */
    private static boolean online(ScanFixture f) {
        unnamed.ActivityTracker.track(unnamed.ActivityTracker.getFront(), null, false);
        shadowOf(f.app).clearBroadcastIntents();
        f.app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Intent i : shadowOf(f.app).getBroadcastIntents()) {
            if ("com.belvatro.safe.action.bgtasklistchanged".equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** While the phone charges the free scan checks the installed apps; the cloud's verdicts stay. */
    @Test
    public void chargingRunsTheFreeScan() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        f.install("com.sample.cloudthief", "天气", f.write(new File(f.app.getCacheDir(), "c.apk"), "cloud"));
        Robolectric.buildService(SafeManagerService.class).create().startCommand(0, 1);
        f.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.cloudthief")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Robolectric.buildService(PackageMonitorService.class, f.startedService(PackageMonitorService.class)).create()
                .startCommand(0, 1);
        ScanFixture.await(() -> TrojansCenter.getInstance(f.app).isTrojan("com.sample.cloudthief"));
        f.install("com.sample.riskwall", "壁纸", f.write(new File(f.app.getCacheDir(), "w.apk"), "wall"));
        f.app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(f.app.getPackageName()));
        ScanFixture.await(() -> f.alarmFor(FreeScanService.class) != null);
        Intent alarm = f.alarmFor(FreeScanService.class);
        org.robolectric.android.controller.ServiceController<FreeScanService> scan =
                Robolectric.buildService(FreeScanService.class, alarm).create().startCommand(0, 1);
        f.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        ScanFixture.await(() -> TrojansCenter.getInstance(f.app).isDanger("com.sample.riskwall")
                && unnamed.ScanController.isThrottled());
        assertTrue(TrojansCenter.getInstance(f.app).isTrojan("com.sample.cloudthief"));
        // a scan that ran to its end today: the next charge's service stops at once
        scan.destroy();
        assertTrue(shadowOf(Robolectric.buildService(FreeScanService.class, alarm).create().get()).isStoppedBySelf());
        // the scan log's helper is a singleton that outlives the test: its install entry goes
        unnamed.ScanLogManager.getInstance(f.app).deleteAll();
    }

    /** The killer tool list comes from the cloud; a tool can be downloaded from the list. */
    @Test
    public void killerToolsAreListedFromTheCloud() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        // the virus screen's "killer tools" entry opens it
        ListView entries = (ListView) Robolectric.buildActivity(TrojanKillActivity.class).setup().get()
                .findViewById(R.id.list_content);
        entries.performItemClick(null, 2, entries.getAdapter().getItemId(2));
        Intent open = shadowOf(f.app).getNextStartedActivity();
        assertEquals(TrojanKillerToolActivity.class.getName(), open.getComponent().getClassName());
        TrojanKillerToolActivity screen = Robolectric.buildActivity(TrojanKillerToolActivity.class, open).setup().get();
        ScanFixture.await(() -> screen.listView.getAdapter() != null && screen.listView.getAdapter().getCount() == 2);
        assertFalse(f.server.received("killtoolver").isEmpty());
        assertFalse(f.server.received("killtools").isEmpty());
    }
}
