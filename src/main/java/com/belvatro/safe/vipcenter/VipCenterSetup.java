/*
 * Builds the private-space settings screen. initViews tags each row with an integer, and onClick
 * switches on that tag to open a managed dialog or an activity. onCreateDialog builds each dialog
 * and wires its buttons to listener objects, which call back in through the static call* methods
 * to refresh rows or start lock setup. The shared dialogArgs bundle says whether the pattern
 * dialog was opened to set a lock or to turn one off, so it has to be written before showDialog.
 * The enabled state of the notify and secondary rows follows the stored auto-lock and secure-mode
 * preferences.
 */
package com.belvatro.safe.vipcenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.patternlock.ChooseLockPattern;
import com.belvatro.safe.patternlock.ChooseLockPatternExample;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.vipcenter.baseactivity.VipSetActivity;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.DisableOkListener;
import unnamed.DisableShowListener;
import unnamed.AnswerOkListener;
import unnamed.AutoLockCheckedListener;
import unnamed.HintOkListener;
import unnamed.NotifyCheckedListener;
import unnamed.PasswordOkListener;
import unnamed.PasswordShowListener;
import unnamed.PatternCallback;
import unnamed.PatternCancelListener;
import unnamed.SecondCheckedListener;
import unnamed.SetupTitleBackListener;
import unnamed.ThemeItemListener;
import unnamed.ThemeNegativeListener;
import unnamed.ToastUtil;

/**
 * Row helpers such as setRowText, setCheckRow, setIconCheckRow, setRowEnabled and toggleRow are
 * not defined here; they come from the VipSetActivity superclass chain.
 */
public class VipCenterSetup extends VipSetActivity {
   /**
    * Key in dialogArgs: launchLockSetup stores true, showDisableDialog stores false, and case 101
    * of onCreateDialog reads it back.
    */
   private static String patternFirstKey = "kPattern_for_first";
   public View rowPassword;
   View rowPattern;
   View rowAutoLock;
   View autoLockIcon;
   View rowNotify;
   View rowSecure;
   View rowSecondary;
   public View rowMain;
   View rowSecretQuestion;
   MyTitleView titleView;
   private CheckBox autoLockCheck;
   /**
    * One bundle is reused for every showDialog call. onCreateDialog(int) never receives the bundle
    * argument, so it reads this field directly; writing the flag just before showDialog is what
    * passes it on.
    */
   private Bundle dialogArgs = new Bundle();

   /**
    * Inflates with a null parent, so the layout becomes a free-standing view that is later handed
    * to a dialog builder with setView.
    */
   private View inflateView(int id) {
      Object inflater = getSystemService("layout_inflater");
      return ((LayoutInflater)inflater).inflate(id, null, false);
   }

   // Entry points used by the listener classes
   public static void callRefreshNotifyRow(VipCenterSetup setup) {
      setup.refreshNotifyRow();
   }

   public static void callShowToast(VipCenterSetup setup, String message) {
      setup.showToast(message);
   }

   public static void callLaunchLockSetup(VipCenterSetup setup, boolean pattern) {
      setup.launchLockSetup(pattern);
   }

   public static void callRefreshSecureRow(VipCenterSetup setup) {
      setup.refreshSecureRow();
   }

   private void showToast(String message) {
      ToastUtil.show(this.getApplicationContext(), message);
   }

   private void launchLockSetup(boolean pattern) {
      // Pattern setup first goes through the example screen while the preference asks for it.
      // onActivityResult then calls this method again, and the same check runs once more.
      if (pattern && AppPrefs.shouldShowPatternExample(this)) {
         Intent intent = new Intent(this, ChooseLockPatternExample.class);
         this.startActivityForResult(intent, ChooseLockPatternExample.requestCode);
      } else {
         // true marks this as the setup flow, as opposed to the disable flow in showDisableDialog.
         this.dialogArgs.putBoolean(patternFirstKey, true);
         // Dialog id by lock type: pattern true opens 101, the pattern-drawing dialog; false opens
         // 1, the password dialog.
         this.showDialog(pattern ? 101 : 1, this.dialogArgs);
      }

   }

   private void showDisableDialog(boolean pattern) {
      // false tells dialog 101 it was opened to turn the lock off; for password mode, dialog 4 is
      // shown instead.
      this.dialogArgs.putBoolean(patternFirstKey, false);
      this.showDialog(pattern ? 101 : 4, this.dialogArgs);
   }

   private void refreshNotifyRow() {
      // The notify row is usable only while auto-lock is on. Listeners reach this method through
      // callRefreshNotifyRow, and initViews calls it once at the end.
      boolean enabled = AppPrefs.isAutoLockEnabled(this);
      if(enabled) {
         this.setRowEnabled(this.rowNotify, true);
      } else {
         this.setRowEnabled(this.rowNotify, false);
      }
   }

   private void refreshSecureRow() {
      // The secondary lock row is enabled only while secure mode is on; listeners reach this
      // method through callRefreshSecureRow.
      boolean enabled = AppPrefs.isSecureModeEnabled(this);
      if(enabled) {
         this.setRowEnabled(this.rowSecondary, true);
      } else {
         this.setRowEnabled(this.rowSecondary, false);
      }
   }

   void initViews() {
      // Each privacy_row_N is a container, and the clickable part is its set_item_content child.
      // Note that row 7 is stored as rowMain and row 8 as rowSecondary.
      this.rowPattern = this.findViewById(R.id.privacy_row_1).findViewById(R.id.set_item_content);
      this.rowPattern.setOnClickListener(this);
      this.rowPassword = this.findViewById(R.id.privacy_row_2).findViewById(R.id.set_item_content);
      this.rowPassword.setOnClickListener(this);
      this.rowAutoLock = this.findViewById(R.id.privacy_row_3).findViewById(R.id.set_item_content);
      this.autoLockIcon = this.rowAutoLock.findViewById(R.id.set_item_icon);
      this.autoLockIcon.setBackgroundResource(R.drawable.setting_row_icon);
      // For auto-lock, only the icon is clickable, not the row content. Its click arrives as tag 4
      // in onClick.
      this.autoLockIcon.setOnClickListener(this);
      this.rowNotify = this.findViewById(R.id.privacy_row_5).findViewById(R.id.set_item_content);
      this.rowNotify.setOnClickListener(this);
      this.rowSecure = this.findViewById(R.id.privacy_row_6).findViewById(R.id.set_item_content);
      this.rowSecure.setOnClickListener(this);
      this.rowSecondary = this.findViewById(R.id.privacy_row_8).findViewById(R.id.set_item_content);
      this.rowSecondary.setOnClickListener(this);
      this.rowMain = this.findViewById(R.id.privacy_row_7).findViewById(R.id.set_item_content);
      this.rowMain.setOnClickListener(this);
      this.rowSecretQuestion = this.findViewById(R.id.privacy_row_9).findViewById(R.id.set_item_content);
      this.rowSecretQuestion.setOnClickListener(this);
      this.rowPattern.setBackgroundResource(R.drawable.activity_item_bg_a);
      this.rowPassword.setBackgroundResource(R.drawable.activity_item_bg_b);
      this.rowAutoLock.setBackgroundResource(R.drawable.activity_item_bg_a);
      this.rowNotify.setBackgroundResource(R.drawable.activity_item_bg_b);
      this.rowSecure.setBackgroundResource(R.drawable.activity_item_bg_a);
      this.rowSecondary.setBackgroundResource(R.drawable.activity_item_bg_b);
      this.rowMain.setBackgroundResource(R.drawable.activity_item_bg_b);
      this.rowSecretQuestion.setBackgroundResource(R.drawable.activity_item_bg_b);
      // These tags are the case values in onClick. For example, tapping rowPattern yields tag 1,
      // which calls launchLockSetup with the current lock type.
      this.rowPattern.setTag(Integer.valueOf(1));
      this.rowPassword.setTag(Integer.valueOf(2));
      this.autoLockIcon.setTag(Integer.valueOf(4));
      this.rowNotify.setTag(Integer.valueOf(6));
      this.rowSecure.setTag(Integer.valueOf(7));
      this.rowSecondary.setTag(Integer.valueOf(8));
      this.rowMain.setTag(Integer.valueOf(9));
      this.rowSecretQuestion.setTag(Integer.valueOf(10));
      String homeTitle = this.getString(R.string.unlock_mode);
      // The main row's summary names the current unlock mode: the pattern string when pattern lock
      // is stored, otherwise the password string.
      boolean patternLock = AppPrefs.isPatternLock(this);
      int summaryId;
      if(patternLock) {
         summaryId = R.string.unlock_mode_pattern;
      } else {
         summaryId = R.string.unlock_mode_password;
      }

      this.setRowText(this.rowMain, homeTitle, this.getString(summaryId));
      this.setRowText(this.rowPattern, this.getString(R.string.vip_change_password), this.getString(R.string.vip_change_password_summary));
      String hintQuestion = AppPrefs.getHintText(this);
      // The name row shows the stored hint text as its summary; dialog 5 edits that value.
      this.setRowText(this.rowPassword, this.getString(R.string.vip_space_name), hintQuestion);
      boolean autoLockEnabled = AppPrefs.isAutoLockEnabled(this);
      this.setIconCheckRow(true, this.rowAutoLock, this.getString(R.string.vip_auto_lock), null, autoLockEnabled);
      this.setRowText(this.rowSecretQuestion, this.getString(R.string.vip_secret_question), this.getString(R.string.vip_secret_question_summary));
      this.autoLockCheck = (CheckBox)this.rowAutoLock.findViewById(R.id.set_item_checkbox);
      // The auto-lock checkbox is kept in a field because onClick case 4 reads its checked and
      // enabled state.
      AutoLockCheckedListener alc = new AutoLockCheckedListener(this);
      this.autoLockCheck.setOnCheckedChangeListener(alc);
      String notiTxt = this.getString(R.string.vip_notice);
      this.setCheckRow(this.rowNotify, notiTxt, null, AppPrefs.isNotifyEnabled(this));
      final CheckBox cb = (CheckBox)this.rowNotify.findViewById(R.id.set_item_checkbox);
      cb.setOnCheckedChangeListener(new NotifyCheckedListener(this));
      this.setCheckRow(this.rowSecure, this.getString(R.string.vip_secure_mode), this.getString(R.string.vip_secure_mode_summary), AppPrefs.isSecureModeEnabled(this));
      final CheckBox cbm = (CheckBox)this.rowSecure.findViewById(R.id.set_item_checkbox);
      cbm.setOnCheckedChangeListener(new SecondCheckedListener(this));
      this.setRowText(this.rowSecondary, this.getString(R.string.vip_password_lock), this.getString(R.string.vip_change_lock_secret));
      // Both calls run after every row is filled, so the enabled states match the stored
      // preferences when the screen first appears.
      this.refreshNotifyRow();
      this.refreshSecureRow();
   }

   public void refreshHeaderRow() {
      // With no saved pattern, the stored lock type is switched back to password and the main
      // row's summary is updated to match.
      if(AppPrefs.getSavedPattern(this, true) == null) {
         AppPrefs.setPatternLock(this, false);
         this.setRowText(this.rowMain, this.getString(R.string.unlock_mode), this.getString(R.string.unlock_mode_password));
      }
   }

   @Override
   public void onClick(View v) {
      // Views without an Integer tag make the cast throw. The exception is swallowed, tag stays
      // -1, and the default branch does nothing.
      int tag = -1;

      try {
         Object tagObject = v.getTag();
         tag = ((Integer)tagObject).intValue();
      } catch (Exception ignored) {
         ;
      }

      switch(tag) {
      case 1:
         boolean mainSetting = AppPrefs.isPatternLock(this);
         // Re-running setup for the current lock type: pattern goes to dialog 101 or the example
         // screen, password goes to dialog 1.
         this.launchLockSetup(mainSetting);
         break;
      case 2:
         // A managed dialog is cached after its first creation; removing it forces onCreateDialog
         // to rebuild it, so the edit field reloads the current hint text.
         this.removeDialog(5);
         this.showDialog(5);
         break;
      case 4:
         boolean bUseCheck = this.autoLockCheck.isChecked();
         // The answer dialog opens only when the auto-lock checkbox is both checked and enabled;
         // otherwise the tap is ignored.
         if(bUseCheck) {
            boolean enableCheck = this.autoLockCheck.isEnabled();
            if(enableCheck) {
               // Removed first for the same reason as dialog 5: so the stored answer is reloaded
               // into the field.
               this.removeDialog(6);
               this.showDialog(6);
            }
         }
         break;
      case 6:
         this.toggleRow(this.rowNotify);
         break;
      case 7:
         this.toggleRow(this.rowSecure);
         break;
      case 8:
         mainSetting = AppPrefs.isPatternLock(this);
         // Opens the disable flow for the current lock type: dialog 101 with the flag false for
         // pattern, dialog 4 for password.
         this.showDisableDialog(mainSetting);
         break;
      case 9:
         // Dialog 7 is not removed first, so after its first creation showDialog reuses the cached
         // instance.
         this.showDialog(7);
         break;
      case 10:
         Intent intent = new Intent(this, VipSetSecretQuestionActivity.class);
         // Tells VipSetSecretQuestionActivity which action to perform through the integer extra
         // action = 1.
         intent.putExtra("action", 1);
         this.startActivity(intent);
         break;
      case 11:
         this.finish();
         break;
      default:
         break;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.vip_center_setup);
      View v = this.findViewById(R.id.mytitleview);
      this.titleView = (MyTitleView)v;
      this.titleView.setTitleResource(R.string.vip_center_settings);
      SetupTitleBackListener backListener = new SetupTitleBackListener(this);
      this.titleView.setBackClickListener(backListener);
      this.titleView.setIconContainerVisibility(View.GONE);
      this.initViews();
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      AlertDialog dialog;
      switch(id) {
      case 1: {
         View view = this.inflateView(com.belvatro.safe.R.layout.vip_password_dialog);
         // Both fields are cleared when the dialog is built; the show-password listener gets both
         // so it can change how they display.
         final EditText oriPwd = (EditText)view.findViewById(R.id.password_edit_first);
         final EditText newPwd = (EditText)view.findViewById(R.id.cache_head_view);
         oriPwd.setText("");
         newPwd.setText("");
         CheckBox cbShowPwd = (CheckBox)view.findViewById(R.id.show_password_check);
         PasswordShowListener showListener = new PasswordShowListener(this, cbShowPwd, oriPwd, newPwd);
         cbShowPwd.setOnCheckedChangeListener(showListener);
         // One listener serves both OK and Cancel, so it must tell the two buttons apart itself.
         PasswordOkListener passwordListener = new PasswordOkListener(this, oriPwd, newPwd);
         AlertDialogBuilder builder = new AlertDialogBuilder(this);
         builder.setTitle(R.string.vip_change_password);
         builder.setView(view);
         builder.setPositiveButton(android.R.string.ok, passwordListener);
         builder.setNegativeButton(android.R.string.cancel, passwordListener);
         dialog = builder.create();
         break;
      }
      case 4: {
         // Uses the same layout as dialog 1, but the fields are wired to the disable listeners
         // instead of the change-password ones.
         View bundle = this.inflateView(com.belvatro.safe.R.layout.vip_password_dialog);
         final EditText pwdText = (EditText)bundle.findViewById(R.id.password_edit_first);
         final EditText dlg = (EditText)bundle.findViewById(R.id.cache_head_view);
         pwdText.setText("");
         dlg.setText("");
         CheckBox chk = (CheckBox)bundle.findViewById(R.id.show_password_check);
         DisableShowListener disableCheckListener = new DisableShowListener(this, chk, pwdText, dlg);
         chk.setOnCheckedChangeListener(disableCheckListener);
         DisableOkListener disableListener = new DisableOkListener(this, pwdText, dlg);
         AlertDialogBuilder builder = new AlertDialogBuilder(this);
         builder.setTitle(R.string.vip_password_lock);
         builder.setView(bundle);
         builder.setPositiveButton(android.R.string.ok, disableListener);
         builder.setNegativeButton(android.R.string.cancel, disableListener);
         dialog = builder.create();
         break;
      }
      case 5: {
         View qView = this.inflateView(R.layout.vip_name_dialog);
         EditText editQuestion = (EditText)qView.findViewById(R.id.vip_name_edit);
         String hintQuestion = AppPrefs.getHintText(this);
         editQuestion.setText(hintQuestion);
         // Limits the name typed into this field to five characters.
         InputFilter.LengthFilter textFilterOp = new InputFilter.LengthFilter(5);
         InputFilter[] textFilter = new InputFilter[]{textFilterOp};
         editQuestion.setFilters(textFilter);
         HintOkListener hintListener = new HintOkListener(this, editQuestion);
         AlertDialogBuilder builder = new AlertDialogBuilder(this);
         builder.setTitle(R.string.vip_space_name);
         builder.setView(qView);
         builder.setPositiveButton(android.R.string.ok, hintListener);
         builder.setNegativeButton(android.R.string.cancel, hintListener);
         dialog = builder.create();
         break;
      }
      case 6: {
         View hintQuestion1 = this.inflateView(R.layout.vip_auto_lock_dialog);
         EditText editMsg = (EditText)hintQuestion1.findViewById(R.id.vip_auto_lock_edit);
         // The field is pre-filled with the stored auto-lock answer so it can be edited rather
         // than retyped.
         String answer = AppPrefs.getAutoLockAnswer(this);
         editMsg.setText(answer);
         AnswerOkListener answerListener = new AnswerOkListener(this, editMsg);
         AlertDialogBuilder builder = new AlertDialogBuilder(this);
         builder.setTitle(R.string.vip_auto_lock_text);
         builder.setView(hintQuestion1);
         builder.setPositiveButton(android.R.string.ok, answerListener);
         builder.setNegativeButton(android.R.string.cancel, answerListener);
         dialog = builder.create();
         break;
      }
      case 7: {
         // Index of the pre-checked item in lock_types: 0 for password mode, 1 for pattern mode,
         // matching the main row's summary.
         int nTheme = 0;
         boolean bVTheme = AppPrefs.isPatternLock(this);
         if(bVTheme) {
            nTheme = 1;
         }

         ThemeItemListener themeItemListener = new ThemeItemListener(this);
         ThemeNegativeListener themeNegativeListener = new ThemeNegativeListener(this);
         dialog = new AlertDialogBuilder(this).setTitle(R.string.vip_choose_lock_type)
               .setSingleChoiceItems(R.array.lock_types, nTheme, themeItemListener)
               .setNegativeButton(R.string.cancel, themeNegativeListener).create();
         break;
      }
      case 101: {
         // The flag is inverted: true here means the dialog came from showDisableDialog.
         boolean printLog = !this.dialogArgs.getBoolean(patternFirstKey);
         ChooseLockPattern cl = new ChooseLockPattern();
         cl.init(this, false, null);
         PatternCallback ppcb = new PatternCallback(this, printLog);
         cl.setOnPatternListener(ppcb);
         AlertDialogBuilder builder = new AlertDialogBuilder(this);
         builder.setView(cl.getView());
         PatternCancelListener cancalListener = new PatternCancelListener(this);
         // This dialog has no buttons, so leaving it goes through the cancel listener.
         builder.setOnCancelListener(cancalListener);
         dialog = builder.create();
         break;
      }
      default:
         dialog = null;
         break;
      }

      return dialog;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // After the pattern example, OK goes on to drawing the pattern.
      if(requestCode == ChooseLockPatternExample.requestCode && resultCode == ChooseLockPatternExample.resultOk) {
         // This re-entry goes through launchLockSetup, so its example-screen check runs again
         // before the pattern dialog can open.
         this.launchLockSetup(true);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
      if(id == 5) {
         dialog.dismiss();
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
   }
}
