package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.animal.DesktopFestivalActivity;
import com.belvatro.stub.server.BackgroundEndpoints;
import com.belvatro.stub.server.StubServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class FestivalEggTest {

    /** A winner hits the egg's star: the tips play, the winning dialog opens, the contact goes to the server. */
    @Test
    public void winnerHitsTheEggAndSubmitsTheContact() throws Exception {
        StubServer.start();
        BackgroundEndpoints.FESTIVAL_CLAIMS.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("win_level", 3).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesktopFestivalActivity.class)
                .putExtra("token", 1986).putExtra("clearCount", 4).putExtra("isWinning", true);
        DesktopFestivalActivity screen = Robolectric.buildActivity(DesktopFestivalActivity.class, intent).setup().get();

        screen.findViewById(R.id.desktop_festival_star_right).performClick();
        assertTrue(DesktopFestivalActivity.isStarClicked(screen));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.desktop_festival_winning_level_3_title),
                ((TextView) dialog.findViewById(R.id.desktop_festical_winning_dialog_title_text)).getText().toString());
        ((EditText) dialog.findViewById(R.id.desktop_festical_winning_dialog_input_text)).setText("13900139000");
        dialog.findViewById(R.id.desktop_festival_winning_dialog_submit_button).performClick();
        assertTrue(screen.isFinishing());

        for (int i = 0; i < 100 && BackgroundEndpoints.FESTIVAL_CLAIMS.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("3", BackgroundEndpoints.FESTIVAL_CLAIMS.get(0)[0]);
        assertEquals("13900139000", BackgroundEndpoints.FESTIVAL_CLAIMS.get(0)[1]);
        for (int i = 0; i < 50 && !AppPrefs.isSubmitted(screen); i++) {
            Thread.sleep(20);
        }
        assertTrue(AppPrefs.isSubmitted(screen));
    }
}
