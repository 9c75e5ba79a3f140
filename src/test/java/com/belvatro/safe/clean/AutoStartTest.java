package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.set.MemoryAccelerateSetActivity;
import com.belvatro.safe.optimize.autostart.AutoStartActivity;
import com.belvatro.stub.server.CleanEndpoints;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppInfo2;
import unnamed.AppPrefs;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {
    @Test
    public void blockingAnAppDisablesItsBootReceiverAndReportsIt() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName boot = new ComponentName("com.example.weather", "com.example.weather.BootReceiver");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(boot);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(boot, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

        // the manager is opened from the memory-acceleration settings' auto-start row
        MemoryAccelerateSetActivity settings = Robolectric.buildActivity(MemoryAccelerateSetActivity.class).setup().get();
        settings.findViewById(R.id.auto_book_set_time).findViewById(R.id.item_txt).performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutoStartActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<AutoStartActivity> controller = Robolectric.buildActivity(AutoStartActivity.class, opened).setup();
        AutoStartActivity page = controller.get();
        ListView list = (ListView) page.findViewById(R.id.auto_start_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);

        // the user turns the app's switch off and leaves the page
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.auto_start_item_toggle).performClick();
        controller.pause();
        waitFor(() -> !server.received("programusrecord").isEmpty());

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));
        assertTrue(AppPrefs.loadWhiteList(app).contains(boot.getPackageName()));
        assertEquals(Integer.valueOf(1), CleanEndpoints.BLOCKED.get(boot.getPackageName()));
    }

    @Test
    public void aReportMadeOfflineWaitsInItsFileAndGoesOutWithTheNextOne() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] apps = {"com.example.alarm", "com.example.news"};
        for (String pkg : apps) {
            ComponentName boot = new ComponentName(pkg, pkg + ".BootReceiver");
            shadowOf(app.getPackageManager()).addReceiverIfNotPresent(boot);
            shadowOf(app.getPackageManager()).addIntentFilterForReceiver(boot, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        File pending = new File(app.getFilesDir(), "auto_start_disable.dat");
        int sent = server.received("programusrecord").size();

        ActivityController<AutoStartActivity> controller = Robolectric.buildActivity(AutoStartActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.auto_start_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getVisibility() == View.VISIBLE);

        // offline, the blocked app is kept in the pending file instead of being sent
        toggle(list, apps[0]);
        controller.pause();
        waitFor(pending::exists);
        assertEquals(apps[0] + ";", new String(Files.readAllBytes(pending.toPath()), "UTF-8"));
        assertEquals(sent, server.received("programusrecord").size());

        // back online, the next change is sent together with the waiting one
        shadowOf(cm).setActiveNetworkInfo(online);
        controller.resume();
        toggle(list, apps[1]);
        controller.pause();
        waitFor(() -> server.received("programusrecord").size() == sent + 1 && !pending.exists());
        assertEquals(Integer.valueOf(1), CleanEndpoints.BLOCKED.get(apps[0]));
        assertEquals(Integer.valueOf(1), CleanEndpoints.BLOCKED.get(apps[1]));
    }

    /** Turns off the switch of the app with this package. */
    private static void toggle(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((AppInfo2) list.getAdapter().getItem(i)).packageName)) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.auto_start_item_toggle).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + pkg);
    }
}
