package com.belvatro.safe.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanTaskAdd;
import com.belvatro.safe.plantask.PlanTaskView;
import com.belvatro.safe.subproductor.BatteryView;
import com.belvatro.safe.swupdate.AGJDownloadService;
import com.belvatro.safe.view.WifiManagerActivity;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import android.widget.Button;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {

    /** With the companion installed, its screen opens the companion's launcher activity and closes. */
    @Test
    public void installedCompanionIsOpened() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.tencent.wifimanager";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pm.installPackage(pi);
        ComponentName main = new ComponentName(pi.packageName, pi.packageName + ".Main");
        ActivityInfo ai = pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        ActivityController<WifiManagerActivity> c = Robolectric.buildActivity(WifiManagerActivity.class).setup();
        Intent opened = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(main, opened.getComponent());
        assertTrue(c.get().isFinishing());
    }

    /**
     * A power plan without the battery companion opens its screen, which downloads the companion
     * through the download manager from the partner host (a failed download is offered again, also
     * when the screen comes back), then offers to install the file.
     */
    @Test
    public void missingCompanionIsDownloadedThenInstalled() throws Exception {
        StubServer.start().onPath("/files/AgjBattery_Android_Update_01.apk",
                r -> new StubServer.Reply(404, "text/plain", new byte[0]));
        byte[] apk = "battery companion".getBytes();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_AGJ_ALL_DOWNLOADS",
                "android.permission.ACCESS_AGJ_DOWNLOAD_MANAGER", "android.permission.ACCESS_AGJ_DOWNLOAD_ACCESS");

        PlanTaskView plans = Robolectric.buildActivity(PlanTaskView.class).setup().get();
        PlanTaskAdd add = Robolectric.buildActivity(PlanTaskAdd.class, SoftwareTestSupport.next(plans, PlanTaskAdd.class))
                .setup().get();
        shadowOf((ListView) add.findViewById(R.id.pt_add_items)).performItemClick(8); // type 9, power
        ActivityController<BatteryView> c = Robolectric.buildActivity(BatteryView.class,
                SoftwareTestSupport.next(add, BatteryView.class)).setup();
        BatteryView screen = c.get();
        Button button = (Button) screen.findViewById(R.id.downloadCencleBt);
        assertEquals("下载安装", button.getText().toString());
        button.performClick();
        assertEquals("下载中", button.getText().toString());
        Intent refused = shadowOf(app).getNextStartedService();
        SoftwareTestSupport.settle(() -> Robolectric.buildService(AGJDownloadService.class, refused).create());
        SoftwareTestSupport.waitFor(() -> "下载安装".equals(button.getText().toString()));
        c.pause().resume();
        assertEquals("下载安装", button.getText().toString());

        SoftwareEndpoints.publishFile("AgjBattery_Android_Update_01.apk", apk);
        shadowOf(app).clearStartedServices();
        button.performClick();
        assertEquals("下载中", button.getText().toString());
        Intent started = shadowOf(app).getNextStartedService();
        SoftwareTestSupport.settle(() -> Robolectric.buildService(AGJDownloadService.class, started).create());
        long deadline = System.currentTimeMillis() + 20000;
        while (!"点击安装".equals(button.getText().toString()) && System.currentTimeMillis() < deadline) {
            SoftwareTestSupport.idle(java.time.Duration.ZERO);
            Thread.sleep(20);
        }
        assertEquals("点击安装", button.getText().toString());
        button.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        assertEquals("AgjBattery_Android_Update_01.apk", file.getName());
        assertEquals(apk.length, file.length());
    }
}
