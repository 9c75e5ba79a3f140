package com.belvatro.safe.trojan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.coreservice.bgtask.IBgTaskStateListener$Stub;
import com.belvatro.coreservice.safe.AdCenter;
import com.belvatro.safe.R;
import com.belvatro.safe.adscan.AdScanActivity;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.main.safecenter.remotebgtask.AdBgTask;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdScanTest {

    /** The hub's ad scan lists the app carrying a push-ad plugin, and offers to uninstall it. */
    @Test
    public void adScanFromTheHubListsTheAppWithAPlugin() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        f.install("com.example.flashlight", "手电筒", f.appPackage(new File(f.app.getCacheDir(), "light.apk"),
                "com.example.flashlight.Main", "com.sampleads.push.PushService"));
        f.install("com.example.notes", "记事本", f.appPackage(new File(f.app.getCacheDir(), "notes.apk"),
                "com.example.notes.Main"));

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.hub_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (main.getString(R.string.hub_entry_adscan).equals(((Button) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(f.app).getNextStartedActivity();
        assertEquals(AdScanActivity.class.getName(), open.getComponent().getClassName());
        AdScanActivity screen = Robolectric.buildActivity(AdScanActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.ad_viewflipper);
        Button action = (Button) screen.findViewById(R.id.resultBtn);
        ScanFixture.await(() -> list.getAdapter().getCount() == 1 && action.getText().length() > 0);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ad_icon_item_tvAdname);
        assertEquals("手电筒", name.getText().toString());
        assertTrue(action.getText().toString().startsWith("卸载风险软件(1)"));

        action.performClick();
        Intent[] uninstall = new Intent[1];
        ScanFixture.await(() -> {
            for (Intent i; uninstall[0] == null && (i = shadowOf(screen).getNextStartedActivity()) != null;) {
                uninstall[0] = Intent.ACTION_DELETE.equals(i.getAction()) ? i : null;
            }
            return uninstall[0] != null;
        });
        assertEquals("package:com.example.flashlight", uninstall[0].getDataString());
    }

    /** A scan canceled partway keeps the results of the last complete scan. */
    @Test
    public void canceledAdScanKeepsTheLastResults() throws Exception {
        ScanFixture f = new ScanFixture().startServices();
        for (String app : new String[] { "flashlight", "compass" }) {
            f.install("com.example." + app, app, f.appPackage(new File(f.app.getCacheDir(), app + ".apk"),
                    "com.example." + app + ".Main", "com.sampleads.push.PushService"));
        }
        new AdBgTask(null).run();
        AdBgTask task = new AdBgTask(null);
        task.lisentenTaskState(new IBgTaskStateListener$Stub() {
            public void basicTypes(int n, long l, boolean b, float f, double d, String s) {
            }

            public void onStateChanged(int state, android.os.Bundle data) {
            }

            public void onProgressChanged(int id, int progress, int total, android.os.Bundle data) {
                task.cancel();
            }
        });
        task.run();
        AdCenter center = AdCenter.getInstance(f.app);
        assertNotNull(center.getAdAppDb("com.example.flashlight"));
        assertNotNull(center.getAdAppDb("com.example.compass"));
    }
}
