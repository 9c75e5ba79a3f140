package com.belvatro.safe.health;

import static com.belvatro.safe.health.HealthTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.belvatro.safe.positivedefense.TyuApkFileOpenView;
import com.belvatro.safe.positivedefense.TyuPopupActivity;
import com.belvatro.stub.server.HealthEndpoints;
import com.belvatro.stub.server.SoftwareEndpoints;
import com.belvatro.stub.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class ActiveDefenseTest {

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The one screen of this app that the system picks for the intent. */
    private static String handler(Application app, Intent view) {
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void apkLinksAreDownloadedCheckedByTheCloudAndInstalledUnlessDangerous() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] game = "PK game apk".getBytes(StandardCharsets.UTF_8);
        byte[] fake = "PK fake bank apk".getBytes(StandardCharsets.UTF_8);
        HealthEndpoints.dangerousApks.put(md5(fake), ".Trojan.FakeBank");

        Intent safe = new Intent(Intent.ACTION_VIEW, Uri.parse(SoftwareEndpoints.publishFile("game.apk", game)));
        assertEquals(TyuPopupActivity.class.getName(), handler(app, safe));
        TyuPopupActivity popup = Robolectric.buildActivity(TyuPopupActivity.class, safe).setup().get();
        waitFor(popup::isFinishing);
        Intent install = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertArrayEquals(game, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(md5(game), server.received("apkcheck").get(0).param("md5"));

        // a dangerous download is not installed: the dialog shows the verdict
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse(SoftwareEndpoints.publishFile("bank.apk", fake)));
        TyuPopupActivity popup2 = Robolectric.buildActivity(TyuPopupActivity.class, bad).setup().get();
        waitFor(() -> server.received("apkcheck").size() == 2);
        waitFor(() -> TyuPopupActivity.getProgressDialog(popup2).getProgress() == 100 && !popup2.isFinishing());
        assertNull(shadowOf(popup2).getNextStartedActivity());
        assertTrue(TyuPopupActivity.getProgressDialog(popup2).isShowing());

        // the same file opened from storage is scanned too, and stopped
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/bank.apk");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), fake);
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(saved),
                "application/vnd.android.package-archive");
        assertEquals(TyuApkFileOpenView.class.getName(), handler(app, open));
        TyuApkFileOpenView viewer = Robolectric.buildActivity(TyuApkFileOpenView.class, open).setup().get();
        waitFor(viewer::isFinishing);
        assertEquals("发现风险：发现病毒.Trojan.FakeBank，已阻止安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        LoadingDialog dialog = TyuApkFileOpenView.getProgressDialog(viewer);
        assertFalse(dialog.isShowing());
    }

    /** A link whose last part names a parent folder is still saved into the download folder. */
    @Test
    public void apkLinkIsSavedInTheDownloadFolder() throws Exception {
        StubServer server = StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoftwareEndpoints.publishFile("../game.apk", "PK game apk".getBytes(StandardCharsets.UTF_8));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.url() + "/files/..%2Fgame.apk"));
        TyuPopupActivity popup = Robolectric.buildActivity(TyuPopupActivity.class, link).setup().get();
        waitFor(popup::isFinishing);
        File saved = new File(shadowOf(popup).getNextStartedActivity().getData().getPath()).getCanonicalFile();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "com.belvatro.safe/download").getCanonicalFile(),
                saved.getParentFile());
    }
}
