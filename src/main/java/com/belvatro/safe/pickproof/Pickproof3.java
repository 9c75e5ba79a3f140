/*
 * Safe-phone page of the pickproof setup. The number field is prefilled from the saved safe phone,
 * or from the device's own number, normalized. A receiver listens for the action ContactSelect
 * broadcasts, so a picked contact can come back to this page. saveAndProceed stores the phone and
 * its flags, may send the setup SMS, routes to the next screen according to openLockList and the
 * setup state, and then finishes this activity. onDestroy unregisters the receiver.
 */
package com.belvatro.safe.pickproof;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.LockListView;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.view.FormEdit;

import unnamed.AppPrefs;
import unnamed.ContentViewBuilder;
import unnamed.DeviceStateChecker;
import unnamed.ErrorLogger;
import unnamed.NumberNormalizer;
import unnamed.Pickproof3BackListener;
import unnamed.Pickproof3NextClickListener;
import unnamed.Pickproof3SkipClickListener;
import unnamed.Pickproof3TextListener;
import unnamed.ToastUtil;

public class Pickproof3 extends AbstractActivity {

  private FormEdit phoneEdit;
  private CheckBox sendSmsCheck;
  /**
   * Null until onCreate registers it; onDestroy checks for null before unregistering.
   */
  private SelectContactReceiver contactReceiver = null;

  /**
   * Static and shared across instances; Pickproof2 sets it from its "type" extra.
   */
  public static boolean openLockList = false;

  /**
   * Static accessor that gives other classes the private phone field.
   */
  public static FormEdit getPhoneEdit(Pickproof3 p) {
    return p.phoneEdit;
  }

  private void registerContactReceiver() {
    contactReceiver = new SelectContactReceiver(this);
    IntentFilter pickproofFilter = new IntentFilter("com.belvatro.safe.selectonecontact");
    // Listens for the same action string that ContactSelect broadcasts after a pick.
    pickproofFilter.setPriority(1000);
    contactReceiver.setOrderedHint(true);
    registerReceiver(contactReceiver, pickproofFilter);
  }

  /**
   * Static entry point to the private saveAndProceed.
   */
  public static void saveAndProceedFrom(Pickproof3 activity, String phone) {
    activity.saveAndProceed(phone);
  }

  private void saveAndProceed(String phone) {
    // 保存电话
    AppPrefs.setSafePhone(this, phone);

    // The saved flag is set even for an empty phone, so skipping still counts as done; the empty
    // case only turns the safe phone off below.
    AppPrefs.setSafePhoneSaved(this, true);

    if (phone != null && phone.length() > 0) {
      AppPrefs.setSafePhoneEnabled(this, true);
      // The SIM subscriber id is stored alongside the phone only when a number was given.
      AppPrefs.setSubscriberId(this, TelephoneInfoUtil.getSubscriberId(this));
      if (sendSmsCheck.isChecked()) {
        // A SIM that is not ready and an SMS restriction both show the same simNotExist toast, and
        // no SMS is sent in either case.
        if (DeviceStateChecker.isSimReady(this) == false) {
          ToastUtil.showToast(getApplicationContext(),R.string.simNotExist);
        } else if (ToastUtil.isSmsRestricted(this)) {
          ToastUtil.showToast(getApplicationContext(),R.string.simNotExist);
        } else {
          // 发送短信
          String psw = AppPrefs.getPassword(this, false);
          // The body joins resource fragments with the device model and repeats the stored
          // password before each command fragment.
          String SmsContent = getResources().getString(R.string.SmsContent_del1) + getResources().getString(R.string.SmsContent_del2) + Build.MODEL + getResources().getString(R.string.SmsContent_del3) + psw + getResources().getString(R.string.SmsContent_OpenPickProof)
              + psw + getResources().getString(R.string.SmsContent_RemotePickProof) + psw + getResources().getString(R.string.SmsContent_PackUp) + psw + getResources().getString(R.string.SmsContent_ClearData) + psw + getResources().getString(R.string.SmsContent_RemoteLocate);

          NumberNormalizer.sendSms(phone, SmsContent);
          ToastUtil.showToast(getApplicationContext(),R.string.requestSend);
        }
      }
    } else {
      AppPrefs.setSafePhoneEnabled(this, false);
    }

    Intent intent = new Intent();
    // openLockList true goes to LockListView. Otherwise PickproofView.isActive is set, and the
    // flow returns to Pickproof2 with type 0 while setup is not done, or shows SaveOver and opens
    // PickproofView once it is.
    if (openLockList) {
      intent.setClass(Pickproof3.this, LockListView.class);
      startActivity(intent);
    } else {
      PickproofView.isActive = true;
      Intent mainIntent = new Intent();
      if (!AppPrefs.isSetupDone(this)) {
        mainIntent.putExtra("type", 0);
        mainIntent.setClass(Pickproof3.this, Pickproof2.class);
      } else {
        Toast.makeText(this, getResources().getString(R.string.SaveOver), Toast.LENGTH_SHORT).show();
        mainIntent.setClass(Pickproof3.this, PickproofView.class);
      }
      startActivity(mainIntent);
    }
    // Runs on every path, so this page never stays behind the next screen.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageLayout = new ContentViewBuilder(this, R.layout.layout_pickproof_3);
    pageView = pageLayout.build();
    setContentView(pageView);

    registerContactReceiver();

    // Fallback order: the last saved safe phone, then the device's own number; normalize is
    // applied in either case.
    String lastPhone = AppPrefs.getSafePhone(this);

    // 上一次输入的电话
    if (lastPhone == null || lastPhone.length() <= 0) {
      // 本机电话
      lastPhone = AppPrefs.getOwnNumber(this);
    }
    lastPhone = NumberNormalizer.normalize(lastPhone);

    phoneEdit = (FormEdit) findViewById(R.id.phone_number);
    phoneEdit.setText(lastPhone);
    phoneEdit.addTextWatcher(new Pickproof3TextListener(this));
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    titleView = (MyTitleView) findViewById(R.id.title);
    // 页面主题
    titleView.setTitleResource(R.string.sniper);
    // 设置标题返回响应
    titleView.setBackClickListener(new Pickproof3BackListener(this));

    View buttonArea = findViewById(R.id.button_area);
    Button nextButton = (Button) buttonArea.findViewById(R.id.next_button);
    nextButton.setText(R.string.next);
    nextButton.setBackgroundResource(R.drawable.btn_blue_bg);

    Button skipButton = (Button) buttonArea.findViewById(R.id.go_on);

    View repeatBtt = buttonArea.findViewById(R.id.back_button);
    repeatBtt.setVisibility(View.GONE);
    nextButton.setVisibility(View.VISIBLE);

    skipButton.setText(R.string.skip);
    skipButton.setOnClickListener(new Pickproof3SkipClickListener(this));
    nextButton.setOnClickListener(new Pickproof3NextClickListener(this));

    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    // Set last in onCreate; saveAndProceed reads it, so saving before onCreate has finished would
    // hit a null field.
    sendSmsCheck = (CheckBox) findViewById(R.id.sendSmsCheck);

  }

  private MyTitleView titleView;

  ContentViewBuilder pageLayout;
  View pageView;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (contactReceiver != null) {
      try {
        // Unregistering a receiver that is not registered throws, so the error is logged and
        // onDestroy goes on.
        unregisterReceiver(contactReceiver);
      } catch (Exception e) {
        ErrorLogger.log(e);
      }
    }
  }

}
