package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.ConnectWeiboView;
import com.belvatro.stub.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    /** The authorize page loads; its redirect's token is kept and the user's info is asked for with it. */
    @Test
    public void loginPageTokenIsKeptAndTheApiIsCalledWithIt() throws Exception {
        StubServer server = StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectWeiboView.class)
                .putStringArrayListExtra("status", new ArrayList<>(Arrays.asList("手机已清理")));
        ConnectWeiboView screen = Robolectric.buildActivity(ConnectWeiboView.class, intent).setup().get();
        WebView web = ConnectWeiboView.getWebView(screen);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/oauth2/authorize?client_id="));
        assertTrue(page, page.contains("response_type=token"));

        String redirect = ConnectWeiboView.getWeiboInstance(screen).getRedirectUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                redirect + "#access_token=tok42&expires_in=3600&uid=1001"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        assertEquals(3600, prefs.getInt("expires_in", 0));
        assertEquals("1001", prefs.getString("uid", null));
        assertNotEquals("tok42", prefs.getString("access_token", "tok42"));
        assertTrue(prefs.getString("access_token", "").length() > 0);

        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        StubServer.Request asked = server.received("/2/users/show.json").get(0);
        assertEquals("1001", asked.query.get("uid"));
        assertEquals("tok42", asked.query.get("access_token"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.weibo_share_failed, "").trim()));
    }
}
