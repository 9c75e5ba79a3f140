package com.belvatro.safe.software;

import static com.belvatro.safe.software.SoftwareTestSupport.click;
import static com.belvatro.safe.software.SoftwareTestSupport.install;
import static com.belvatro.safe.software.SoftwareTestSupport.next;
import static com.belvatro.safe.software.SoftwareTestSupport.openManager;
import static com.belvatro.safe.software.SoftwareTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.AppReportActivity;
import com.belvatro.safe.softwaremanage.ui.AppScroeActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareCommentActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;
import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppListTab;

@RunWith(RobolectricTestRunner.class)
public class CommentScoreReportTest {

    /**
     * From an app's details: a rating with a comment goes to the server and the comment screen
     * lists it with the day it was posted; the report form stays shut while empty, and a reason
     * sends the report.
     */
    @Test
    public void commentIsPostedListedAndAppReported() throws Exception {
        StubServer.start();
        install("com.example.notes", "记事本", 0, "/data/app/notes.apk");
        SoftwareManageActivity manager = openManager();
        manager.setCurrentTab(1);
        AppListTab tab = (AppListTab) manager.fragmentList.get(1);
        waitFor(() -> tab.getApps().size() == 1);
        ListView list = (ListView) tab.getView().findViewById(R.id.software_app_list);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        SoftwareInfoActivity info = Robolectric.buildActivity(SoftwareInfoActivity.class,
                next(manager, SoftwareInfoActivity.class)).setup().get();
        waitFor(() -> info.fragmentList.size() > 0 && ((unnamed.TabItem) info.fragmentList.get(0)).getView() != null);
        android.view.View details = ((unnamed.TabItem) info.fragmentList.get(0)).getView();

        assertTrue(click(details, "评分"));
        AppScroeActivity score = Robolectric.buildActivity(AppScroeActivity.class, next(info, AppScroeActivity.class))
                .setup().get();
        ((EditText) score.findViewById(R.id.scan_avm_report_comment_edt)).setText("很好用");
        score.findViewById(R.id.scan_avm_report_submit_btn).performClick();
        waitFor(() -> !SoftwareEndpoints.comments("com.example.notes").isEmpty());
        List<SoftwareEndpoints.Comment> posted = SoftwareEndpoints.comments("com.example.notes");
        assertEquals("很好用", posted.get(0).content);

        assertTrue(click(details, "查看评论"));
        SoftwareCommentActivity comments = Robolectric.buildActivity(SoftwareCommentActivity.class,
                next(info, SoftwareCommentActivity.class)).setup().get();
        waitFor(() -> comments.allComments != null && !comments.allComments.isEmpty());
        assertEquals(1, comments.allComments.size());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((unnamed.CommentItem) comments.allComments.get(0)).date);

        assertTrue(click(details, "举报"));
        AppReportActivity report = Robolectric.buildActivity(AppReportActivity.class, next(info, AppReportActivity.class))
                .setup().get();
        Button submit = (Button) report.findViewById(R.id.scan_avm_report_submit_btn);
        assertFalse(submit.isEnabled());
        ((CheckBox) report.findViewById(R.id.scan_avm_report_reason2_cb)).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> SoftwareEndpoints.reports.contains("com.example.notes 2"));
    }

    /** On Wi-Fi the app's package can go along with a report; the reasons are still reported. */
    @Test
    public void reportSentWithThePackageKeepsItsReasons() throws Exception {
        StubServer.start();
        java.io.File apk = java.io.File.createTempFile("paint", ".apk");
        java.nio.file.Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
        install("com.example.paint", "画板", 0, apk.getPath());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED));
        AppReportActivity report = Robolectric.buildActivity(AppReportActivity.class,
                new android.content.Intent().putExtra("pname", "com.example.paint")).setup().get();
        CheckBox withApk = (CheckBox) report.findViewById(R.id.scan_avm_report_apk_cb);
        assertTrue(withApk.isShown());
        withApk.setChecked(true);
        ((CheckBox) report.findViewById(R.id.scan_avm_report_reason2_cb)).performClick();
        report.findViewById(R.id.scan_avm_report_submit_btn).performClick();
        waitFor(() -> SoftwareEndpoints.reports.contains("com.example.paint 2"));
    }

    /** A report with only a comment sends the comment. */
    @Test
    public void reportCarriesTheUsersComment() throws Exception {
        StubServer.start();
        install("com.example.clock", "时钟", 0, "/data/app/clock.apk");
        AppReportActivity report = Robolectric.buildActivity(AppReportActivity.class,
                new android.content.Intent().putExtra("pname", "com.example.clock")).setup().get();
        ((EditText) report.findViewById(R.id.scan_avm_report_comment_edt)).setText("后台偷发短信");
        Button submit = (Button) report.findViewById(R.id.scan_avm_report_submit_btn);
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> SoftwareEndpoints.reports.contains("com.example.clock 0 后台偷发短信"));
    }

    /** A report the server does not take is not shown as sent: the form stays open. */
    @Test
    public void reportTheServerRefusesIsShownAsFailed() throws Exception {
        StubServer server = StubServer.start();
        server.onAction("malwarereport", r -> new StubServer.Reply(503, "text/plain", new byte[0]));
        try {
            install("com.example.radio", "收音机", 0, "/data/app/radio.apk");
            AppReportActivity report = Robolectric.buildActivity(AppReportActivity.class,
                    new android.content.Intent().putExtra("pname", "com.example.radio")).setup().get();
            ((CheckBox) report.findViewById(R.id.scan_avm_report_reason1_cb)).performClick();
            report.findViewById(R.id.scan_avm_report_submit_btn).performClick();
            String failed = report.getString(R.string.report_agjreport_submit_failure);
            waitFor(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertFalse(report.isFinishing());
        } finally {
            SoftwareEndpoints.register(server);
        }
    }
}
