package com.belvatro.safe.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.main.MainPageActivity;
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

import com.belvatro.stub.server.StubServer;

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

    /** Taps the hub's 隐私空间 entry; returns the screen it opens. */
    private static Intent openFromHub() {
        StubServer.start();
        MainPageActivity hub = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        find(hub.getWindow().getDecorView(), "隐私空间").performClick();
        return shadowOf(hub).getNextStartedActivity();
    }

    private static View find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** From the hub's entry through the gate with the space's password (set here): the space's main screen. */
    static VipMainActivity enterFromHub(String password) {
        VipMainActivity.lastActiveTime = 0;
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), password, false);
        Intent fromHub = openFromHub();
        EnterVip gate = Robolectric.buildActivity(EnterVip.class, fromHub).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(gate).getNextStartedActivity() != null) {
            // what the hub itself started (its permission request)
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog, R.id.vip_password_edit, password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(VipMainActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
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
        // first time, from the hub's entry: the password set-up
        Intent fromHub = openFromHub();
        assertEquals(EnterVip.class.getName(), fromHub.getComponent().getClassName());
        EnterVip gate = openGate(fromHub);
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

        // later (the hub cleared the grace): a wrong password is refused, the dialog asks again
        gate = openGate(openFromHub());
        while (shadowOf(gate).getNextStartedActivity() != null) {
            // what the hub itself started (its permission request)
        }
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
    public void forgottenPasswordIsResetThroughTheSecretQuestion() {
        AppPrefs.setPassword(RuntimeEnvironment.getApplication(), "2468", false);
        AppPrefs.putString(RuntimeEnvironment.getApplication(), "question", "你的出生地？&杭州");
        EnterVip gate = openGate(openFromHub());
        while (shadowOf(gate).getNextStartedActivity() != null) {
            // what the hub itself started (its permission request)
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(VipSetSecretQuestionActivity.class.getName(), next.getComponent().getClassName());

        VipSetSecretQuestionActivity question = Robolectric.buildActivity(VipSetSecretQuestionActivity.class, next).setup().get();
        EditText answer = (EditText) question.findViewById(R.id.question_answer_et);
        answer.setText("北京");
        question.findViewById(R.id.submit).performClick();
        assertEquals("答案错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(question).getNextStartedActivity());
        answer.setText("杭州");
        question.findViewById(R.id.submit).performClick();
        next = shadowOf(question).getNextStartedActivity();
        assertEquals(VipSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        VipSetPasswordActivity set = Robolectric.buildActivity(VipSetPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.new_password1)).setText("1357");
        ((EditText) set.findViewById(R.id.new_password2)).setText("1357");
        set.findViewById(R.id.ok_btn).performClick();
        assertEquals("1357", AppPrefs.getPassword(set, false));
        assertEquals(VipMainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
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

    /** An answer with "&" set on the secret question screen is taken back when the password is forgotten. */
    @Test
    public void anAnswerWithAnAmpersandIsAcceptedAgain() {
        Intent change = new Intent(RuntimeEnvironment.getApplication(), VipSetSecretQuestionActivity.class).putExtra("action", 1);
        VipSetSecretQuestionActivity set = Robolectric.buildActivity(VipSetSecretQuestionActivity.class, change).setup().get();
        ((EditText) set.findViewById(R.id.question_answer_et)).setText("Tom&Jerry");
        set.findViewById(R.id.submit).performClick();

        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), VipSetSecretQuestionActivity.class).putExtra("action", 4);
        VipSetSecretQuestionActivity question = Robolectric.buildActivity(VipSetSecretQuestionActivity.class, forgot).setup().get();
        ((EditText) question.findViewById(R.id.question_answer_et)).setText("Tom&Jerry");
        question.findViewById(R.id.submit).performClick();
        assertEquals(VipSetPasswordActivity.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }
}
