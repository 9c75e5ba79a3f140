package com.belvatro.safe.health;

import static com.belvatro.safe.health.HealthTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.CommunicateTools;
import com.belvatro.safe.positivedefense.TyuPopupActivity;
import com.belvatro.safe.qrcode.QRCodeScanActivity;
import com.belvatro.safe.qrcode.QRCodeScanResultActivity;
import com.belvatro.stub.server.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanTest {

    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static Intent started(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void scannerChecksAddressesWithTheCloudAndHandsApkLinksToTheActiveDefense() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();

        // the first start (from the hub's tools) puts the scanner on the home screen; the launcher
        // starts it from there
        Activity tools = Robolectric.buildActivity(CommunicateTools.class,
                HealthTestSupport.openFromHub(R.string.hub_entry_tools)).setup().get();
        shadowOf((ListView) tools.findViewById(android.R.id.list)).performItemClick(0);
        Intent fromHub = shadowOf(tools).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), fromHub.getComponent().getClassName());
        while (shadowOf(app).getNextStartedActivity() != null) { } // the hub's permission request
        Robolectric.buildActivity(QRCodeScanActivity.class, fromHub).setup();
        Intent shortcut = null;
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(b.getAction())) {
                shortcut = b.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            }
        }
        assertNotNull(shortcut);
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class, shortcut).setup();
        QRCodeScanActivity scanner = controller.get();

        // a listed address: the result page warns with the cloud's reason
        assertTrue(scanner.decodeFrame(qr("http://phishing.example/login")));
        Intent result = started(scanner);
        assertEquals(QRCodeScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, server.received("urlverdict").size());
        QRCodeScanResultActivity page = Robolectric.buildActivity(QRCodeScanResultActivity.class, result).setup().get();
        assertEquals("仿冒银行网站，可能骗取账号密码",
                ((TextView) page.findViewById(R.id.qrcode_scan_result_detail)).getText().toString());
        assertFalse(scanner.decodeFrame(qr("ignored while the result shows")));

        // "继续扫描" brings the scanner back to scanning; plain text shows as it is
        page.findViewById(R.id.qrcode_scan_result_primary_result_button).performClick();
        assertTrue(page.isFinishing());
        shadowOf(scanner).receiveResult(result, shadowOf(page).getResultCode(), null);
        assertTrue(scanner.decodeFrame(qr("会议室 Wi-Fi 密码 12345678")));
        Intent text = started(scanner);
        assertEquals("会议室 Wi-Fi 密码 12345678", text.getStringExtra(QRCodeScanResultActivity.extraResultContent));
        shadowOf(scanner).receiveResult(text, Activity.RESULT_CANCELED, null);

        // a safe APK link goes to the active defense popup
        assertTrue(scanner.decodeFrame(qr("http://downloads.example/game.apk")));
        Intent apk = started(scanner);
        assertEquals(TyuPopupActivity.class.getName(), apk.getComponent().getClassName());
        assertEquals("http://downloads.example/game.apk", apk.getDataString());
        assertTrue(scanner.isFinishing());
    }
}
