package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.EnterVip;
import com.belvatro.safe.vipcenter.VipMainActivity;
import com.belvatro.safe.vipcenter.VipSetPasswordActivity;
import com.belvatro.safe.vipcenter.VipSetSecretQuestionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.AppPrefs;
import unnamed.VipState;

/** The private space's gate (the hub's route 2): set-up, a wrong and a right password, the re-lock. */
@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceEntryTest {

    @Before
    public void freshStart() {
        // as the hub does when it opens: no grace left from an earlier visit
        VipMainActivity.lastActiveTime = 0;
        VipState.setLockRequired(false);
    }

    /** The gate as the hub opens it; returns it after its first dialog or screen. */
    private EnterVip openGate(Intent intent) {
        EnterVip gate = Robolectric.buildActivity(EnterVip.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gate;
    }

    private static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void setUpThenWrongPasswordRefusedRightOneOpensTheSpace() {
        // first time: the password set-up
        EnterVip gate = openGate(new Intent(RuntimeEnvironment.getApplication(), EnterVip.class));
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(VipSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        VipSetPasswordActivity set = Robolectric.buildActivity(VipSetPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.new_password1)).setText("2468");
        ((EditText) set.findViewById(R.id.new_password2)).setText("2468");
        set.findViewById(R.id.ok_btn).performClick();
        next = shadowOf(set).getNextStartedActivity();
        assertEquals(VipSetSecretQuestionActivity.class.getName(), next.getComponent().getClassName());

        VipSetSecretQuestionActivity question = Robolectric.buildActivity(VipSetSecretQuestionActivity.class, next).setup().get();
        ((EditText) question.findViewById(R.id.question_answer_et)).setText("杭州");
        question.findViewById(R.id.submit).performClick();
        assertEquals(VipMainActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2468", AppPrefs.getPassword(question, false));

        // later: a wrong password is refused, the dialog asks again
        gate = openGate(new Intent(RuntimeEnvironment.getApplication(), EnterVip.class));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, R.id.vip_password_edit, "1111");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        // the right one opens the space
        type(again, R.id.vip_password_edit, "2468");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipMainActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void screenOffLocksTheOpenSpaceAgain() {
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "2468", false);
        ActivityController<VipMainActivity> main = Robolectric.buildActivity(VipMainActivity.class).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        main.resume();
        Intent gate = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EnterVip.class.getName(), gate.getComponent().getClassName());
        assertEquals(VipMainActivity.class.getName(), gate.getStringExtra("ActivityName"));

        // the relaunched gate takes the flag down and asks for the password
        openGate(gate);
        assertTrue(!VipState.needVerify && ShadowDialog.getLatestDialog().isShowing());
        main.destroy();
    }
}
