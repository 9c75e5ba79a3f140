package com.belvatro.safe.health;

import static com.belvatro.safe.health.HealthTestSupport.waitFor;
import static com.belvatro.safe.health.HealthTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.permission.AppPermissionInfoActivity;
import com.belvatro.safe.permission.AppPermissionListActivity;
import com.belvatro.safe.permission.AppPermissionsActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.view.AppReportView;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionAdvisorTest {

    private static void install(Application app, String pname, String label, String... permissions) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pname;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pname;
        pi.applicationInfo = ai;
        pi.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    private static View row(ListView list, String text) {
        list.measure(480, 4000);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(ListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
    }

    @Test
    public void theHubsAdvisorGroupsAppsByPermissionAndShowsOneAppsPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.dialer", "拨号助手", "android.permission.CALL_PHONE", "android.permission.READ_CONTACTS");
        install(app, "com.example.map", "地图", "android.permission.ACCESS_FINE_LOCATION", "android.permission.INTERNET");

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.hub_permission_entry).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPermissionsActivity.class.getName(), open.getComponent().getClassName());
        AppPermissionsActivity page = Robolectric.buildActivity(AppPermissionsActivity.class, open).setup().get();

        // by permission: contacts (and so call log) is held by the dialer, location by the map
        waitFor(() -> AppPermissionsActivity.getAppCount(page) == 2);
        ListView kinds = (ListView) page.permissionPage.getView().findViewById(android.R.id.list);
        assertEquals("1个应用", ((TextView) row(kinds, "访问联系人权限").findViewById(R.id.count)).getText().toString());
        assertEquals("0个应用", ((TextView) row(kinds, "录音权限").findViewById(R.id.count)).getText().toString());
        click(kinds, "获取地理位置权限");
        Intent holders = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPermissionListActivity.class.getName(), holders.getComponent().getClassName());
        AppPermissionListActivity list = Robolectric.buildActivity(AppPermissionListActivity.class, holders).setup().get();
        ListView apps = (ListView) list.findViewById(android.R.id.list);
        waitFor(() -> apps.getAdapter().getCount() == 1);
        assertEquals("1项隐私权限", ((TextView) row(apps, "地图").findViewById(R.id.count)).getText().toString());
        assertEquals("有1个应用使用了获取地理位置权限", ((TextView) list.findViewById(R.id.app_count)).getText().toString());
        click(apps, "地图");
        Intent software = shadowOf(app).getNextStartedActivity();
        assertEquals(SoftwareInfoActivity.class.getName(), software.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(6), software.getSerializableExtra("app_permissions"));

        // by app: the dialer's page lists its three kinds, reports and uninstalls it
        page.setCurrentTab(1);
        ListView byApp = (ListView) page.tabHelper.getFragment(1).getView().findViewById(android.R.id.list);
        click(byApp, "拨号助手");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppPermissionInfoActivity.class.getName(), detail.getComponent().getClassName());
        AppPermissionInfoActivity info = Robolectric.buildActivity(AppPermissionInfoActivity.class, detail).setup().get();
        ListView perms = (ListView) info.findViewById(android.R.id.list);
        waitFor(() -> perms.getAdapter().getCount() == 3);
        assertEquals("该软件使用了3项隐私权限", ((TextView) info.findViewById(R.id.permission_count)).getText().toString());
        info.findViewById(R.id.permission_detail_report).performClick();
        assertEquals(AppReportView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.permission_detail_uninstall).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.dialer", uninstall.getDataString());
    }

    /** A report opened without a package still sends the reasons and the comment the user gave. */
    @Test
    public void aReportWithoutAPackageIsSent() throws Exception {
        StubServer server = StubServer.start();
        AppReportView report = Robolectric.buildActivity(AppReportView.class).setup().get();
        report.findViewById(R.id.box1).performClick();
        ((EditText) report.findViewById(R.id.html_report_description)).setText("开机就弹广告");
        report.findViewById(R.id.feedback_submit).performClick();
        waitFor(() -> server.received("feedback").stream()
                .anyMatch(r -> r.param("content").contains("恶意扣费") && r.param("content").contains("开机就弹广告")));
    }
}
