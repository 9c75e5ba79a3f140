package com.belvatro.safe.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.patternlock.ChooseLockPatternExample;
import com.belvatro.safe.pickproof.Pickproof1;
import com.belvatro.safe.pickproof.Pickproof2;
import com.belvatro.safe.pickproof.Pickproof3;
import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.pickproof.PickproofView;
import com.belvatro.safe.service.BurglarProofService;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.view.BgPasswordView;
import com.belvatro.safe.view.FormEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.AppPrefs;

/**
 * The anti-theft set-up from the hub's entry (BgPasswordView -> Pickproof1 -> Pickproof2 ->
 * Pickproof3 -> PickproofView); later entries go straight to the anti-theft screen, whose settings
 * ask the password (a wrong one refused, "forgot" sends it to the safe phone).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    static final String IMSI = "460001234567890";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void simInPhone() {
        Phone.withSim(app, IMSI);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a view shows, a line each. */
    static String texts(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** The anti-theft screen's page at position, shown. */
    static View page(PickproofView screen, int position) {
        screen.setCurrentTab(position);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.tabHelper.getFragment(position).getView();
    }

    /** The clickable row of a page that starts with title. */
    static View row(View v, String title) {
        if (v.hasOnClickListeners() && texts(v).startsWith(title)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = row(((ViewGroup) v).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void setUpThenLaterEntriesPassThePasswordGate() {
        BgPasswordView gate = open(BgPasswordView.class, new Intent(app, BgPasswordView.class));
        // no password yet: the set-up dialog's one (left) button
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

        Pickproof1 first = open(Pickproof1.class, next(gate, Pickproof1.class));
        first.findViewById(R.id.go_on).performClick();

        Pickproof2 password = open(Pickproof2.class, next(first, Pickproof2.class));
        password.passwordEdit.setText("5678");
        password.confirmEdit.setText("5679");
        password.findViewById(R.id.go_on).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        password.confirmEdit.setText("5678");
        password.findViewById(R.id.go_on).performClick();

        Pickproof3 phone = open(Pickproof3.class, next(password, Pickproof3.class));
        ((FormEdit) phone.findViewById(R.id.phone_number)).setText("13800138000");
        phone.findViewById(R.id.next_button).performClick();
        next(phone, PickproofView.class);
        String text = Phone.smsTo("13800138000").toString();
        assertTrue(text, text.contains("#lock#5678") && text.contains("#locate#5678"));
        assertTrue(AppPrefs.isPickproofEnabled(app));
        assertEquals("5678", AppPrefs.getPassword(app, false));
        assertEquals("13800138000", AppPrefs.getPhoneNumber(app));
        assertEquals(IMSI, AppPrefs.getBoundSubscriberId(app));
        assertTrue(Phone.startedServices(app).contains(BurglarProofService.class.getName()));

        // a later entry, same SIM: the anti-theft screen; its settings ask the password
        gate = open(BgPasswordView.class, new Intent(app, BgPasswordView.class));
        PickproofView screen = open(PickproofView.class, next(gate, PickproofView.class));
        // its four pages: the status, the settings with their values, the remote commands, the tools
        String status = texts(page(screen, 0));
        assertTrue(status, status.contains("✔ 手机防盗已开启") && status.contains("✔ 已设置安全手机") && status.contains("✔ 已绑定SIM卡"));
        View settings = page(screen, 1);
        assertTrue(texts(settings), texts(settings).contains("安全手机号码\n13800138000\n") && texts(settings).contains("密码方式\n数字密码\n"));
        assertTrue(texts(page(screen, 2)).contains("远程定位"));
        assertTrue(texts(page(screen, 3)).contains("防盗体检"));
        MyTitleView title = (MyTitleView) screen.findViewById(R.id.headView);
        title.getActionView(1).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("1111");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        title.getActionView(1).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        click(ask, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(Phone.smsTo("13800138000").get(0).contains("您的防盗密码是：5678"));

        row(settings, "安全手机号码").performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_password)).setText("5678");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        next(screen, PickproofSetting.class);
    }

    /** With a safe mailbox set, "forgot" tells the password went to the safe phone and the mailbox. */
    @Test
    public void forgotPasswordGoesToTheSafeMailboxToo() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        AppPrefs.setSubscriberId(app, IMSI);
        AppPrefs.setPhoneNumber(app, "13800138000");
        AppPrefs.setBackupEmail(app, "me@example.com");
        PickproofView screen = open(PickproofView.class, new Intent(app, PickproofView.class));
        ((MyTitleView) screen.findViewById(R.id.headView)).getActionView(1).performClick();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(app.getString(R.string.send_password_sucess_email), ShadowToast.getTextOfLatestToast());
    }

    /** With a pattern saved beside the text password, the dialog still submits the password; the pattern stays. */
    @Test
    public void aSavedPatternLeavesTheSubmitButtonOfThePasswordDialog() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.setPassword(app, "0125", true);
        AppPrefs.putBoolean(app, "pickproof", true);
        AppPrefs.setSubscriberId(app, IMSI);
        PickproofView screen = open(PickproofView.class, new Intent(app, PickproofView.class));
        ((MyTitleView) screen.findViewById(R.id.headView)).getActionView(1).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.submit), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ((EditText) ask.findViewById(R.id.et_password)).setText("5678");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        next(screen, PickproofSetting.class);
        assertEquals("0125", AppPrefs.getPassword(app, true));
    }

    /** The pattern chosen as the password mode, its drawing left: the mode shown is the text password again. */
    @Test
    public void patternModeLeftUndrawnFallsBackToTheTextPassword() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        PickproofSetting setting = open(PickproofSetting.class, new Intent(app, PickproofSetting.class));
        AntiUninstallTest.clickRow(setting, "burglarkavass_passwordmode");
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent example = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).receiveResult(example, ChooseLockPatternExample.resultCancel, null);
        setting = open(PickproofSetting.class, new Intent(app, PickproofSetting.class));
        assertEquals("数字密码", setting.findPreference("burglarkavass_passwordmode").getSummary().toString());
    }

    @Test
    public void anotherSimAtTheGateAsksThePasswordThenOffersToBindIt() {
        AppPrefs.setPassword(app, "5678", false);
        AppPrefs.putBoolean(app, "pickproof", true);
        AppPrefs.setSubscriberId(app, "460001111111111");

        BgPasswordView gate = open(BgPasswordView.class, new Intent(app, BgPasswordView.class));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.pwd_Edit)).setText("1234");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertTrue(gate.isFinishing());

        gate = open(BgPasswordView.class, new Intent(app, BgPasswordView.class));
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.pwd_Edit)).setText("5678");
        click(ask, DialogInterface.BUTTON_POSITIVE);
        PickproofView screen = open(PickproofView.class, next(gate, PickproofView.class));
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(IMSI, AppPrefs.getBoundSubscriberId(screen));
    }
}
