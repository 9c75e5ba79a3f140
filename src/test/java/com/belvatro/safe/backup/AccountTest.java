package com.belvatro.safe.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.view.FormEdit;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.stub.server.BackupEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.SyncManager;

/** The backup account: register (the number proved by SMS), log out and in, reset and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackupTestSupport {

    @Before
    public void setUp() {
        setUpStores();
    }

    private void register(BackUpRegisterView screen, String phone, String password) throws Exception {
        ((FormEdit) screen.findViewById(R.id.backup_form_phone)).setText(phone);
        ((FormEdit) screen.findViewById(R.id.backup_form_password)).setText(password);
        screen.findViewById(R.id.btn_ok).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(phone, sent.getDestinationAddress());
        deliverSms(phone, sent.getText());
    }

    private BackUpLoginView logIn(BackUpAccountView account, String password) {
        BackUpLoginView login = tapRow(account, 0, BackUpLoginView.class);
        ((EditText) login.findViewById(R.id.password_edittext)).setText(password);
        login.findViewById(R.id.positive_butten).performClick();
        return login;
    }

    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        BackUpAccountView account = tapRow(openMain(), 0, BackUpAccountView.class);
        BackUpRegisterView register = tapRow(account, 1, BackUpRegisterView.class);
        register(register, "13800138000", "secret1");
        waitFor(register::isFinishing);
        assertTrue(BackupEndpoints.accounts.containsKey("+8613800138000"));
        assertEquals("+8613800138000", AppPrefs.getBackupAccount(app));

        account = tapRow(openMain(), 0, BackUpAccountView.class);
        shadowOf((android.widget.ListView) account.findViewById(android.R.id.list)).performItemClick(2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", AppPrefs.getBackupAccount(app));

        BackUpLoginView login = logIn(account, "wrong11");
        waitFor(() -> app.getString(R.string.backup_wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppPrefs.getBackupAccount(app));
        ((EditText) login.findViewById(R.id.password_edittext)).setText("secret1");
        login.findViewById(R.id.positive_butten).performClick();
        waitFor(login::isFinishing);
        assertEquals("+8613800138000", AppPrefs.getBackupAccount(app));
    }

    @Test
    public void aNumberAlreadyRegisteredIsRefused() throws Exception {
        serverAccount("+8613800138000", "other11");
        BackUpRegisterView register = tapRow(tapRow(openMain(), 0, BackUpAccountView.class), 1,
                BackUpRegisterView.class);
        register(register, "13800138000", "secret1");
        waitFor(() -> BackUpRegisterView.getMessage(register) != null);
        assertEquals(app.getString(R.string.backup_number_taken), BackUpRegisterView.getMessage(register));
        assertEquals(SyncManager.sign("+8613800138000", "other11"), BackupEndpoints.accounts.get("+8613800138000").param);
        assertEquals("", AppPrefs.getBackupAccount(app));
    }

    @Test
    public void resetThenChangeThePassword() throws Exception {
        serverAccount("+8613900139000", "forgot1");
        BackUpAccountView account = tapRow(openMain(), 0, BackUpAccountView.class);
        BackUpResetPassView reset = tapRow(account, 2, BackUpResetPassView.class);
        ((FormEdit) reset.findViewById(R.id.backup_form_phone)).setText("13900139000");
        reset.findViewById(R.id.btn_ok).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !BackupEndpoints.sentSms.isEmpty());
        String[] sms = BackupEndpoints.sentSms.get(0);
        assertEquals("+8613900139000", sms[0]);
        deliverSms(BackupEndpoints.SMS_PORT, sms[1]);
        assertEquals(sms[1].substring(BackupEndpoints.RESET_PREFIX.length()),
                ((FormEdit) reset.findViewById(R.id.backup_form_code)).getText());
        ((FormEdit) reset.findViewById(R.id.backup_form_password)).setText("newpass1");
        ((FormEdit) reset.findViewById(R.id.backup_form_confirm)).setText("newpass1");
        reset.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> SyncManager.sign("+8613900139000", "newpass1")
                .equals(BackupEndpoints.accounts.get("+8613900139000").param));

        BackUpLoginView login = logIn(account, "newpass1");
        ((FormEdit) login.findViewById(R.id.phone_number)).setText("13900139000");
        login.findViewById(R.id.positive_butten).performClick();
        waitFor(login::isFinishing);

        account = tapRow(openMain(), 0, BackUpAccountView.class);
        BackUpChangePassView change = tapRow(account, 0, BackUpChangePassView.class);
        ((EditText) change.findViewById(R.id.old_password_edittext)).setText("newpass1");
        ((EditText) change.findViewById(R.id.password_edittext)).setText("newest11");
        ((EditText) change.findViewById(R.id.confirm_password_edittext)).setText("newest11");
        change.findViewById(R.id.positive_butten).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(change::isFinishing);
        assertEquals(SyncManager.sign("+8613900139000", "newest11"), BackupEndpoints.accounts.get("+8613900139000").param);
        assertEquals("newest11", AppPrefs.getAccountPassword(app));
    }

    /** No-SMS notice a minute after the last code only: not for an earlier code, nor over the reset's success. */
    @Test
    public void theNoSmsNoticeWaitsForTheLastCodeAndGoesWithASuccessfulReset() throws Exception {
        serverAccount("+8613900139000", "forgot1");
        serverAccount("+8613700137000", "forgot2");
        BackUpResetPassView reset = tapRow(tapRow(openMain(), 0, BackUpAccountView.class), 2, BackUpResetPassView.class);
        FormEdit phone = (FormEdit) reset.findViewById(R.id.backup_form_phone);
        phone.setText("13900139000");
        reset.findViewById(R.id.btn_ok).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !BackUpResetPassView.getProgressDialog(reset).isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        phone.setText("13700137000");
        reset.findViewById(R.id.btn_ok).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !BackUpResetPassView.getProgressDialog(reset).isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertSame(shown, ShadowDialog.getLatestDialog());

        ((FormEdit) reset.findViewById(R.id.backup_form_code)).setText(
                BackupEndpoints.sentSms.get(1)[1].substring(BackupEndpoints.RESET_PREFIX.length()));
        ((FormEdit) reset.findViewById(R.id.backup_form_password)).setText("newpass1");
        ((FormEdit) reset.findViewById(R.id.backup_form_confirm)).setText("newpass1");
        reset.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "13700137000".equals(AppPrefs.getSavedPhone(app)));
        Dialog success = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertSame(success, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSavedCountryCodeOffTheListOpensTheFormsAtTheFirstEntry() {
        AppPrefs.setCountryCode(app, "+7");
        String first = app.getResources().getStringArray(R.array.backup_country_codes)[0];
        BackUpAccountView account = tapRow(openMain(), 0, BackUpAccountView.class);
        assertEquals(first, ((FormOperationEdit) tapRow(account, 0, BackUpLoginView.class).findViewById(R.id.country_code)).getText2());
        assertEquals(first, BackUpRegisterView.getCountryCodeEdit(tapRow(account, 1, BackUpRegisterView.class)).getText2());
        assertEquals(first, BackUpResetPassView.getCountryCodeEdit(tapRow(account, 2, BackUpResetPassView.class)).getText2());
    }
}
