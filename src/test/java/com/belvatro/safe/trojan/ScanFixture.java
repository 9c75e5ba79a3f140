package com.belvatro.safe.trojan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.belvatro.coreservice.TempServicesService;
import com.belvatro.coreservice.bgtask.BgTaskService;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the virus scan tests set up: the server, the app's core services, apps and files. */
final class ScanFixture {
    /** Content of the sample virus package whose hash is in the shipped virus library. */
    static final String VIRUS_PACKAGE = "BELVATRO-SAMPLE-TROJAN-APK\n";

    final Application app = RuntimeEnvironment.getApplication();
    final StubServer server = StubServer.start();

    /** The core services as the system runs them once the app has asked for them. */
    ScanFixture startServices() {
        Robolectric.buildService(TempServicesService.class,
                new Intent("com.belvatro.safe.action.tempservices")).create().startCommand(0, 1);
        Robolectric.buildService(BgTaskService.class,
                new Intent("com.belvatro.safe.action.bgtaskservice")).create().startCommand(0, 1);
        return this;
    }

    File write(File file, byte[] content) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    File write(File file, String content) throws Exception {
        return write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /** Installs an app whose package file is apk. */
    void install(String pname, String label, File apk) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pname;
        ai.sourceDir = apk.getPath();
        ai.publicSourceDir = apk.getPath();
        ai.nonLocalizedLabel = label;
        ai.targetSdkVersion = 30;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pname;
        pi.versionName = "1.0";
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** An app package holding a dex file that defines the given classes ("com.example.Foo"). */
    File appPackage(File file, String... classes) throws Exception {
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("classes.dex"));
        zip.write(dex(classes));
        zip.closeEntry();
        zip.close();
        return file;
    }

    /** A dex file with just the string, type and class tables of the classes. */
    static byte[] dex(String... classes) {
        int n = classes.length;
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        int dataOff = 0x70 + n * 4 * 2 + n * 32;
        int[] offs = new int[n];
        for (int i = 0; i < n; i++) {
            byte[] s = ("L" + classes[i].replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
            offs[i] = dataOff + data.size();
            data.write(s.length);
            data.write(s, 0, s.length);
            data.write(0);
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(dataOff + data.size()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("dex\n035\0".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0x38, n).putInt(0x3c, 0x70).putInt(0x40, n).putInt(0x44, 0x70 + n * 4);
        b.putInt(0x60, n).putInt(0x64, 0x70 + n * 8);
        for (int i = 0; i < n; i++) {
            b.putInt(0x70 + i * 4, offs[i]);
            b.putInt(0x70 + n * 4 + i * 4, i);
            b.putInt(0x70 + n * 8 + i * 32, i);
        }
        b.position(dataOff);
        b.put(data.toByteArray());
        return b.array();
    }

    /** The next screen the activity starts once it is the given one (waiting for it). */
    static Intent awaitStarted(final android.app.Activity from, final Class<?> screen) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && (screen == null || next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName()));
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The latest request to start the service (other services the app starts are passed over). */
    Intent startedService(Class<?> service) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** The intent of the alarm set for the service, or null. */
    Intent alarmFor(Class<?> service) {
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the scans run on worker threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
