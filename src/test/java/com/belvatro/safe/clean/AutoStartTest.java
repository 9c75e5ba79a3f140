package com.belvatro.safe.clean;

import static com.belvatro.safe.clean.CleanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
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

import unnamed.AppPrefs;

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
}
