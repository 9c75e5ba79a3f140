package com.belvatro.safe.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.desktop.animal.FestivalCourteousActivity;
import com.belvatro.stub.server.BackgroundEndpoints;
import com.belvatro.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class FestivalPrizeTest {

    /** A winner's prize screen: the contact typed in the winning dialog is sent; the screen then shows it submitted. */
    @Test
    public void winnerSubmitsContactAndTheScreenShowsItSubmitted() throws Exception {
        StubServer.start();
        BackgroundEndpoints.FESTIVAL_CLAIMS.clear();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("eligible", true).putInt("win_level", 2).putLong("deadline", System.currentTimeMillis() + 86400000L)
                .commit();
        FestivalCourteousActivity screen = Robolectric.buildActivity(FestivalCourteousActivity.class).setup().get();
        TextView status = (TextView) screen.findViewById(R.id.status_textview);
        assertEquals(screen.getString(R.string.winning_level_text, screen.getString(R.string.good)), status.getText().toString());
        Button submit = (Button) screen.findViewById(R.id.submit_button);
        submit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.desktop_festical_winning_dialog_input_text)).setText("13800138000");
        dialog.findViewById(R.id.dialog_submit_button).performClick();

        // the refresh broadcast comes after the prize is marked submitted: wait for the screen
        String submitted = screen.getString(R.string.submit_time_out);
        for (int i = 0; i < 100 && !submitted.equals(submit.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, BackgroundEndpoints.FESTIVAL_CLAIMS.size());
        assertEquals("2", BackgroundEndpoints.FESTIVAL_CLAIMS.get(0)[0]);
        assertEquals("13800138000", BackgroundEndpoints.FESTIVAL_CLAIMS.get(0)[1]);
        assertEquals(submitted, submit.getText().toString());
        assertFalse(submit.isClickable());
        assertTrue(AppPrefs.isSubmitted(screen));
    }
}
