/*
 * Decides on each launch whether the user may enter the VIP area. It opens the area directly,
 * starts setting up a password or pattern, or shows a dialog to check the saved one. Launched with
 * no "ActivityName" extra, it is the entry point and starts VipMainActivity once passed. With that
 * extra, it covers another screen with a white layout and, once passed, just finishes to uncover
 * it. The static entered flag and VipState.lockRequired keep a second gate from opening over one
 * already showing. Dialogs are built in onCreateDialog by id, and the listener and handler classes
 * call back in through the static accessors at the end.
 */
package com.belvatro.safe.vipcenter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.main.rebuild.MainActivity;
import com.belvatro.safe.patternlock.ChooseLockPattern;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.Calendar;
import java.util.Date;

import unnamed.PasswordDialogBuilder;
import unnamed.ToastUtil;
import unnamed.CommonDialog;
import unnamed.AlertDialogBuilder;
import unnamed.EnterVipHandler;
import unnamed.PatternCheckListener;
import unnamed.PatternCheckCancelListener;
import unnamed.NewPatternListener;
import unnamed.NewPatternCancelListener;
import unnamed.RecoverAnswerClickListener;
import unnamed.RecoverCancelListener;
import unnamed.ShowPasswordListener;
import unnamed.PasswordCheckClickListener;
import unnamed.SwitchLockTypeListener;
import unnamed.PasswordCancelListener;
import unnamed.VipState;
import unnamed.LogUtil;
import unnamed.AppPrefs;
import unnamed.CodeActions;

public class EnterVip extends AbstractActivity {
    /**
     * Static, so it is shared by every instance. It is set once onCreate gets past its early exit
     * and is cleared by openVipMain. A relaunch that finds it set, with no lock required, finishes
     * at once.
     */
    private static boolean entered = false;
    private boolean started = false;
    /**
     * Handed to the listener and handler classes through getHandler.
     */
    private Handler handler = new EnterVipHandler(this);
    /**
     * Set by startSecuritySetup. Listener classes can change it through setSetupStarted.
     */
    private boolean setupStarted = false;
    /**
     * Built on first use by dialog 701 and reused if that dialog is created again. Listener
     * classes can replace it through setLockPattern.
     */
    private ChooseLockPattern lockPattern;
    /**
     * Built on first use by dialog 801 and then reused, like lockPattern.
     */
    private PasswordDialogBuilder patternDialog;
    /**
     * Null marks the entry launch and non-null marks a relaunch over another screen. It decides
     * the theme, whether the one-minute grace applies, whether VipMainActivity is started, and
     * what goToMain does.
     */
    private String activityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, so it comes ahead of the
        // setContentView in the relaunch branch.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        activityName = intent.getStringExtra("ActivityName");
        if (activityName == null) {
            setTheme(R.style.VipGateTheme);
        } else {
            // A relaunch while a gate is already up and no lock is pending has nothing to check,
            // so it ends before touching entered or any state.
            if (entered && !VipState.lockRequired) {
                finish();
                return;
            }
            setTheme(R.style.VipGateRelaunchTheme);
            // In the relaunch case a plain white full-screen layout becomes the content, so only
            // white shows behind the verify dialog.
            RelativeLayout contentFrameLayout = new RelativeLayout(this);
            contentFrameLayout
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            RelativeLayout.LayoutParams.FILL_PARENT));
            contentFrameLayout.setBackgroundColor(Color.WHITE);
            setContentView(contentFrameLayout);
        }
        // The pending lock request is consumed here. RecentCalls.onResume reads this flag to
        // decide whether to launch this gate again.
        VipState.setLockRequired(false);
        entered = true;
        checkEntryState();
    }

    /**
     * Opens the VIP area directly, asks for a new password or pattern when none
     * is saved, or asks to verify the saved one.
     */
    public void checkEntryState() {
        // When the lock is turned off in preferences, no password is read and the area opens at
        // once.
        if (AppPrefs.isLockDisabled(this)) {
            openVipMain();
        } else {
            boolean pattern = AppPrefs.isPatternLock(this);
            // The saved secret for the current lock type, pattern or text. Null means none is
            // saved yet, so setup starts instead of verification.
            String passwordEncoded = AppPrefs.getPassword(this, pattern);
            if (passwordEncoded == null) {
                openSecurityScreen(pattern);
            } else {
                // The cut-off is one minute before now. For example, at 10:05:30 the cut-off is
                // 10:04:30, so a lastActiveTime of 10:05:00 passes and 10:04:00 does not.
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(System.currentTimeMillis()));
                now.add(Calendar.MINUTE, -1);
                // The grace: the space left less than a minute ago opens again without a check.
                if (activityName == null && VipMainActivity.lastActiveTime > now.getTimeInMillis()) {
                    openVipMain();
                    return;
                }
                // The entry time is recorded only when a check is about to be shown, not on the
                // grace path above.
                AppPrefs.updateEnterTime(getApplicationContext());
                LogUtil.debug("cexo", "VipMainActivity.lastActiveTime:" + VipMainActivity.lastActiveTime);
                showVerifyDialog(pattern);
            }
        }
    }

    /**
     * Clears entered and the lock flag, so the next relaunch is gated normally. In the telephone
     * project the target is always TelephoneProjectActivity. Otherwise VipMainActivity is started
     * only on the entry launch, and a relaunch just finishes to uncover the screen beneath.
     */
    public void openVipMain() {
        entered = false;
        VipState.setLockRequired(false);
        Intent intent = new Intent();
        if (CodeActions.isTelephoneProject) {
            intent.setClassName(this, TelephoneProjectActivity.class.getName());
            startActivity(intent);
            closeActivity();
        } else {
            if (activityName == null) {
                intent.setClassName(this, VipMainActivity.class.getName());
                startActivity(intent);
            }
            closeActivity();
        }
    }

    private void showVerifyDialog(boolean pattern) {
        // Id 801 builds the pattern dialog and 800 the text password dialog in onCreateDialog.
        // Android caches a managed dialog per id after its first creation.
        showDialog(pattern ? 801 : 800);
    }

    private void startSecuritySetup(boolean pattern) {
        // Marks that setup, not verification, is now under way, then opens the same screens as for
        // a first setup.
        setupStarted = true;
        openSecurityScreen(pattern);
    }

    private void openSecurityScreen(boolean pattern) {
        if (pattern) {
            // The pattern route uses request code 0 and keeps this activity alive, so
            // onActivityResult can show the new-pattern dialog.
            startActivityForResult(new Intent(this, VipSetSecretQuestionActivity.class)
                    .putExtra("action", 4)
                    .putExtra("pattern", true), 0);
        } else {
            String passwordEncoded = AppPrefs.getPassword(getApplicationContext(),
                    false);
            // The text route picks the set-password screen when no text password is stored, an
            // empty one included. Otherwise it picks the secret-question screen with action 4.
            // Either way this gate finishes right after.
            if (passwordEncoded == null || passwordEncoded.length() == 0) {
                startActivity(new Intent(this, VipSetPasswordActivity.class)
                        .putExtra("action", 0));
            } else {
                // has old password.
                startActivity(new Intent(this, VipSetSecretQuestionActivity.class)
                        .putExtra("action", 4));
            }
            closeActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 shows dialog 701, the new-pattern dialog. Result 2 closes the gate. Any other
        // result leaves the activity as it is.
        if (resultCode == 1) {
            showDialog(701);
        } else if (resultCode == 2) {
            closeActivity();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for id 700, which starts password setup and finishes instead of building a
        // dialog, and for any id not listed.
        CommonDialog dialog = null;
        switch (id) {
            case 701: {
                // Created once and kept, so the same pattern view is reused if dialog 701 is built
                // again.
                if (lockPattern == null) {
                    lockPattern = new ChooseLockPattern();
                    lockPattern.setOnPatternListener(new NewPatternListener(this));
                    lockPattern.init(this, false, null);
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setOnCancelListener(new NewPatternCancelListener(this));
                builder.setView(lockPattern.getView());
                dialog = builder.create();
                break;
            }
            case 700: {
                // The "first" extra is passed along with action 0. No dialog is returned for this
                // id.
                Intent intent = new Intent(this, VipSetPasswordActivity.class);
                intent.putExtra("action", 0);
                intent.putExtra("first", true);
                startActivity(intent);
                closeActivity();
                break;
            }
            case 800: {
                View view = ToastUtil.inflate(this, R.layout.vip_password_input);
                final EditText passwordEdittext = (EditText) view.findViewById(R.id.vip_password_edit);
                passwordEdittext.setText("");
                CheckBox showPasswordCheck = (CheckBox) view.findViewById(R.id.show_password_check);
                showPasswordCheck.setOnCheckedChangeListener(new ShowPasswordListener(this, showPasswordCheck, passwordEdittext));
                // One listener serves the OK, forgot-password and cancel buttons. It also gets the
                // dialog id.
                PasswordCheckClickListener listener = new PasswordCheckClickListener(this, passwordEdittext, id);
                AlertDialogBuilder passwordDialog = new AlertDialogBuilder(this);
                passwordDialog.setTitle(AppPrefs.getVipName(this));
                passwordDialog.setView(view);
                passwordDialog.setMessage(getResources().getString(R.string.vip_enter_password) + AppPrefs.getVipName(this));
                passwordDialog.setPositiveButton(R.string.ok, listener);
                passwordDialog.setNeutralButton(R.string.vip_forgot_password, listener);
                // The switch-lock-type icon appears only when both a text password and a pattern
                // are saved, since otherwise there is nothing to switch to.
                if (AppPrefs.getPassword(this, false) != null
                        && AppPrefs.getPassword(this, true) != null) {
                    passwordDialog.setIconButton(R.drawable.switch_lock_type_icon,
                            new SwitchLockTypeListener(this));
                }
                passwordDialog.setOnCancelListener(new PasswordCancelListener(this, passwordEdittext));
                passwordDialog.setNegativeButton(R.string.cancel, listener);
                dialog = passwordDialog.create();
                break;
            }
            case 801: {
                if (patternDialog == null) {
                    patternDialog = new PasswordDialogBuilder();
                    // Both the title and the prompt come from the stored VIP name. The prompt
                    // wraps the name in fixed escaped text.
                    patternDialog
                            .init(
                                    this,
                                    AppPrefs.getVipName(this),
                                    "\u8bf7\u8f93\u5165" + AppPrefs.getVipName(this) + "\u56fe\u5f62\u5bc6\u7801",
                                    null, null, null, null, true, true);
                    patternDialog.setOnPatternCheckListener(new PatternCheckListener(this));
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setView(patternDialog.getView());
                builder.setOnCancelListener(new PatternCheckCancelListener(this));
                dialog = builder.create();
                break;
            }
            /**
             * Password recovery dialog.
             */
            case 1300:
                View view = ToastUtil.inflate(this, R.layout.vip_password_input);
                EditText input = (EditText) view.findViewById(R.id.vip_password_edit);
                input.setText("");
                // The answer is shown in plain text, so the show-password checkbox from the shared
                // layout is hidden.
                input.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                CheckBox show = (CheckBox) view.findViewById(R.id.show_password_check);
                show.setVisibility(View.GONE);
                // Like the password dialog, one listener serves both buttons and is told the
                // dialog id.
                RecoverAnswerClickListener inputAnswerListener = new RecoverAnswerClickListener(this, input, id);
                AlertDialogBuilder answerDialog = new AlertDialogBuilder(this);
                answerDialog.setTitle(R.string.dialog_tip);
                answerDialog.setView(view);
                answerDialog.setOnCancelListener(new RecoverCancelListener(this));
                answerDialog.setMessage(String.format(getString(R.string.vip_answer_question),
                        AppPrefs.getVipName(this)));
                answerDialog.setPositiveButton(R.string.ok, inputAnswerListener);
                answerDialog.setNegativeButton(R.string.cancel, inputAnswerListener);
                dialog = answerDialog.create();
                break;
        }
        return dialog;
    }

    private void showToastAndLeave(String text) {
        // Saves the given text in the pattern slot (flag true, matching getPassword(this, true)),
        // then enters the area through openVipMain.
        AppPrefs.setPassword(this, text, true);
        ToastUtil.showToast(getApplicationContext(), R.string.vip_pattern_saved);
        openVipMain();
        closeActivity();
    }

    private void closeActivity() {
        finish();
    }

    private void goToMain() {
        // On the entry launch it just finishes. On a relaunch it brings an existing MainActivity
        // forward and, through FLAG_ACTIVITY_CLEAR_TOP, removes the activities above it, including
        // the screen this gate was covering.
        if (activityName == null) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            closeActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Accessors used by the handler and listener classes.

    public static PasswordDialogBuilder setPatternDialog(EnterVip vip, PasswordDialogBuilder dialog) {
        // Each setter returns its argument, so a caller can assign and use the value in one
        // expression.
        vip.patternDialog = dialog;
        return dialog;
    }

    public static ChooseLockPattern setLockPattern(EnterVip vip, ChooseLockPattern pattern) {
        vip.lockPattern = pattern;
        return pattern;
    }

    public static void goToMain(EnterVip vip) {
        vip.goToMain();
    }

    public static void showToastAndLeave(EnterVip vip, String text) {
        vip.showToastAndLeave(text);
    }

    public static boolean setSetupStarted(EnterVip vip, boolean started) {
        vip.setupStarted = started;
        return started;
    }

    public static ChooseLockPattern getLockPattern(EnterVip vip) {
        return vip.lockPattern;
    }

    public static void startSecuritySetup(EnterVip vip, boolean pattern) {
        vip.startSecuritySetup(pattern);
    }

    public static Handler getHandler(EnterVip vip) {
        return vip.handler;
    }

    public static void showVerifyDialog(EnterVip vip, boolean pattern) {
        vip.showVerifyDialog(pattern);
    }

    public static String getActivityName(EnterVip vip) {
        return vip.activityName;
    }

    public static void closeActivity(EnterVip vip) {
        vip.closeActivity();
    }

}
