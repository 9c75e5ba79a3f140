package com.belvatro.safe.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.optimize.OptimizeDataScanService;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Storage, installed apps and the in-process scan service the clean tests share. */
final class CleanTestSupport {
    private CleanTestSupport() {
    }

    static File storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Environment.getExternalStorageDirectory();
    }

    static File write(File root, String path, int size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /** A file of that length that takes no disk space (for the big-file scan). */
    static File sparse(File root, String path, long length) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(length);
        raf.close();
        return file;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Binding OptimizeDataScanService (process :remote_opt_data) gets an in-process instance. */
    static OptimizeDataScanService bindScanService() {
        Application app = RuntimeEnvironment.getApplication();
        OptimizeDataScanService service = Robolectric.buildService(OptimizeDataScanService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, OptimizeDataScanService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, OptimizeDataScanService.class), binder);
        return service;
    }

    /** Taps the hub's entry with this label and returns the screen it opens. */
    static Intent openFromHub(String label) {
        StubServer.start();
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        Button entry = find(hub.getWindow().getDecorView(), label);
        entry.performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    private static Button find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (workers post to it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
