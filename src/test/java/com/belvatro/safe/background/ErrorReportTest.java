package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belvatro.safe.main.ErrorReportActivity;
import com.belvatro.safe.main.SplashActivity;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.stub.server.BackgroundEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /** Error reports go to the server with the native crash logs, at most five a day. */
    @Test
    public void reportsAreSentWithCrashLogsAtMostFiveADay() throws Exception {
        StubServer.start();
        BackgroundEndpoints.ERROR_REPORTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        File crashes = new File(android.os.Environment.getExternalStorageDirectory(), "com.belvatro.safe/soCrash");
        crashes.mkdirs();
        File log = new File(crashes, "SO_Crash_1");
        Files.write(log.toPath(), "SO crash: signal 6 at 1".getBytes(StandardCharsets.UTF_8));

        for (int i = 0; i < 6; i++) {
            app.sendBroadcast(new Intent("com.belvatro.safe.error_report").setPackage(app.getPackageName())
                    .putExtra("msg", "java.lang.IllegalStateException #" + i).putExtra("info", "main"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 100 && BackgroundEndpoints.ERROR_REPORTS.size() < 5; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(5, BackgroundEndpoints.ERROR_REPORTS.size());
        boolean withLog = false;
        java.util.Set<String> errors = new java.util.HashSet<>();
        for (Map<String, String> report : BackgroundEndpoints.ERROR_REPORTS) {
            errors.add(report.get("msg"));
            withLog |= report.get("so_crash").contains("SO crash: signal 6");
        }
        assertTrue(withLog);
        // each of the day's first five errors once (one receiver), the sixth not
        assertEquals(5, errors.size());
        assertTrue(!errors.contains("java.lang.IllegalStateException #5"));
        assertTrue(!log.exists());
    }

    /** An error of the start's first-run tasks (a folder where a list goes) reaches the server as a report. */
    @Test
    public void anErrorOfTheStartIsReported() throws Exception {
        StubServer.start();
        BackgroundEndpoints.ERROR_REPORTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        // a folder, not to be deleted, where the start copies its process white list to
        File list = new File(app.getFilesDir(), "data/KillProgressWhiteList.dat");
        list.mkdirs();
        new File(list, "x").createNewFile();

        Robolectric.buildActivity(SplashActivity.class).setup();
        boolean reported = false;
        for (int i = 0; i < 100 && !reported; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> report : new java.util.ArrayList<>(BackgroundEndpoints.ERROR_REPORTS)) {
                reported |= report.get("msg").startsWith("java.io.FileNotFoundException")
                        && report.get("info").contains("SplashActivity.loadWhiteList");
            }
        }
        assertTrue(reported);
    }

    /** Turning the report form round keeps it as it is; closing it leads on to the main screen once. */
    @Test
    public void theReportFormLeadsToTheMainScreenOnlyWhenClosed() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ErrorReportActivity> form = Robolectric.buildActivity(ErrorReportActivity.class,
                new Intent(app, ErrorReportActivity.class).putExtra("extra_report", "java.lang.IllegalStateException"))
                .setup();
        form.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());

        form.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
