package com.belvatro.safe.trojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.main.FindTrojan;
import com.belvatro.safe.main.MainPageActivity;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrojanScanTest {

    /** Runs the main looper's clock on (the scan screen polls every 100 ms) until the condition holds. */
    static void run(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The hub's virus entry, a full scan (a virus app and a virus package file), then its results. */
    static ActivityController<TrojanKillResultActivity> scanFromTheHub(ScanFixture f, File apk) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        f.install("com.sample.smsthief", "短信助手", f.write(new File(f.app.getCacheDir(), "s.apk"), "sms"));
        f.write(apk, ScanFixture.VIRUS_PACKAGE);

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.hub_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (main.getString(R.string.hub_entry_trojan).equals(((Button) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(f.app).getNextStartedActivity();
        assertEquals(TrojanKillActivity.class.getName(), open.getComponent().getClassName());
        TrojanKillActivity screen = Robolectric.buildActivity(TrojanKillActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_content);
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        run(() -> screen.hasRemoteTask());
        run(() -> !screen.hasRemoteTask());

        TextView found = (TextView) screen.findViewById(R.id.msgAction);
        assertTrue(found.getText().toString(), found.getText().toString().contains("病毒2个"));
        found.performClick();
        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrojanKillResultActivity.class.getName(), results.getComponent().getClassName());
        ActivityController<TrojanKillResultActivity> page = Robolectric.buildActivity(TrojanKillResultActivity.class, results).setup();
        run(() -> ((ListView) page.get().findViewById(android.R.id.list)).getAdapter().getCount() == 2);
        return page;
    }

    @Test
    public void fullScanFromTheHubFindsTheVirusAppAndPackage() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        scanFromTheHub(f, apk);
        assertTrue(TrojansCenter.getInstance(f.app).isTrojan(apk.getPath()));
        assertTrue(TrojansCenter.getInstance(f.app).isTrojan("com.sample.smsthief"));
    }

    /** On the results a package file's row deletes it; one tap asks to uninstall the virus app. */
    @Test
    public void resultsDeleteThePackageAndUninstallTheApp() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        ActivityController<TrojanKillResultActivity> controller = scanFromTheHub(f, apk);
        TrojanKillResultActivity page = controller.get();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        for (int i = 0; i < 2; i++) {
            if (((Trojan) list.getAdapter().getItem(i)).mIsApk) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.action_layout).performClick();
            }
        }
        run(() -> !apk.exists() && list.getAdapter().getCount() == 1);

        page.findViewById(R.id.btn_uninstall).performClick();
        Intent[] uninstall = new Intent[1];
        run(() -> {
            for (Intent i; uninstall[0] == null && (i = shadowOf(page).getNextStartedActivity()) != null;) {
                uninstall[0] = Intent.ACTION_DELETE.equals(i.getAction()) ? i : null;
            }
            return uninstall[0] != null;
        });
        assertEquals("package:com.sample.smsthief", uninstall[0].getDataString());
        // the user confirms on the system's screen, then comes back to the results
        shadowOf(f.app.getPackageManager()).deletePackage("com.sample.smsthief");
        controller.pause().resume();
        run(() -> list.getAdapter().getCount() == 0 && page.findViewById(R.id.trojan_empty).getVisibility() == View.VISIBLE);
        assertFalse(TrojansCenter.getInstance(f.app).isTrojan("com.sample.smsthief"));
    }

    /** A package file's row opens its alert; the alert's delete removes the file. */
    @Test
    public void packageRowAlertDeletesTheFile() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/game.apk");
        PackageInfo game = new PackageInfo(); // what the phone reads from the package file
        game.packageName = "com.sample.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(f.app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), game);
        TrojanKillResultActivity page = scanFromTheHub(f, apk).get();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        for (int i = 0; i < 2; i++) {
            if (((Trojan) list.getAdapter().getItem(i)).mIsApk) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.content_layout).performClick();
            }
        }
        Intent alert = null;
        for (Intent i; alert == null && (i = shadowOf(page).getNextStartedActivity()) != null;) {
            alert = i.getComponent() != null && FindTrojan.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        }
        Robolectric.buildActivity(FindTrojan.class, alert).setup();
        ((unnamed.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(() -> !apk.exists());
    }
}
