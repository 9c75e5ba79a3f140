/*
 * Settings screen for the app lock: a master switch, an auto-lock toggle, a lock-mode picker and a
 * password change. initViews reads AppPreferences to set check states, colors and which rows
 * accept clicks; clicks on the mode and password rows are told apart by view tags 3 and 4 and open
 * dialogs 300 and 200, built in onCreateDialog. When SafeManagerService is already running,
 * onCreate binds to it through LockServiceConnection, and sendRefreshMessage sends a message to
 * serviceMessenger whenever that is set. Listener classes built with this activity work through
 * its public fields and static methods.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.service.SafeManagerService;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.ServiceUtil;
import unnamed.AppPreferences;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;
import unnamed.LockServiceConnection;
import unnamed.PasswordVisibilityListener;
import unnamed.PasswordDialogListener;
import unnamed.ModeDialogCancelListener;
import unnamed.ModeSelectListener;
import unnamed.SwitchCheckListener;
import unnamed.AutoLockCheckListener;

public class AppLockSetting extends Activity implements View.OnClickListener {
    /**
     * Public so the connection and listener classes built with this activity can read and set
     * them; onDestroy unbinds only while serviceBound is true.
     */
    public Messenger serviceMessenger = null;
    public boolean serviceBound = false;
    public TextView autoLockStatusText;
    public TextView modeTitleText;
    public TextView autoLockTitleText;
    public View modeItem;
    /**
     * Filled in initViews and used to grey out or re-enable the mode and auto-lock rows.
     */
    public int disabledColor;
    public int enabledColor;
    public int accentColor;
    public TextView modeStatusText;
    public CheckBox autoLockCheckBox;
    public TextView switchStatusText;
    
    
    MyTitleView titleView;
    /**
     * Set to true whenever either dialog is built.
     */
    Boolean dialogShown = false;
    View switchItem;
    View passwordItem;
    View autoLockItem;
    CheckBox switchCheckBox;

    private final ServiceConnection serviceConnection = new LockServiceConnection(this);




    /**
     * 从int型变量取出相应的建
     * @param modeInt
     * @return
     */
    private String getModeName(int modeInt) {
        String modeName = null;
        switch(modeInt) {
            case 0:
                modeName = (String) getResources().getTextArray(R.array.lockmodes)[0];
                break;
            case 1:
                modeName = (String) getResources().getTextArray(R.array.lockmodes)[1];
                break;
            case 2:
                modeName = (String) getResources().getTextArray(R.array.lockmodes)[2];
                break;
            case 3:
                modeName = (String) getResources().getTextArray(R.array.lockmodes)[3];
                break;
            case 4:
                modeName = (String) getResources().getTextArray(R.array.lockmodes)[4];
                break;   
             default:
                 break;          
        } 
        return modeName;
    }
    /**
     * 发送服务刷新命令
     */
    private void sendRefreshMessage() {
        // A message with what code 21 and both args 0; with no messenger yet it is silently not
        // sent, and a RemoteException is only logged.
        Message msg = Message.obtain(null, 21, 0, 0);
        try {
            if (serviceMessenger != null) {
                serviceMessenger.send(msg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Pass titleId -1 to keep the title, or a null status to keep the status text.
     */
    private void setItemText(View itemView, int titleId, String status) {
        // A null row is ignored; every row shares the item_name and item_status ids, so the same
        // lookups work for each.
        if (itemView != null) {
            if (titleId > -1) {
                TextView textView = (TextView) itemView.findViewById(R.id.item_name);
                textView.setText(titleId);
            }
            if (status != null) {
                TextView textView = (TextView) itemView.findViewById(R.id.item_status);
                textView.setText(status);
            }
        }
    }

    public static void sendRefreshMessage(AppLockSetting setting) {
        setting.sendRefreshMessage();
    }

    public static void saveSwitchState(AppLockSetting setting, Boolean isChecked) {
        setting.saveSwitchState(isChecked);
    }
    
    /**
     * Saved through the application context.
     */
    private void saveSwitchState(Boolean isChecked) {
        AppPreferences.saveLockSwitchState(getApplicationContext(), isChecked.booleanValue());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 初始化控件
        switchItem = findViewById(R.id.lock_switch).findViewById(R.id.item_content);
        modeItem = findViewById(R.id.lock_mode).findViewById(R.id.item_content);
        modeItem.setOnClickListener(this);
        passwordItem = findViewById(R.id.password).findViewById(R.id.item_content);
        passwordItem.setOnClickListener(this);
        autoLockItem = findViewById(R.id.auto_lock).findViewById(R.id.item_content);
        autoLockTitleText = ((TextView) autoLockItem.findViewById(R.id.item_name));
        modeTitleText = ((TextView) modeItem.findViewById(R.id.item_name));
        autoLockStatusText = ((TextView) autoLockItem.findViewById(R.id.item_status));
        modeStatusText = ((TextView) modeItem.findViewById(R.id.item_status));

        // 设置tag
        modeItem.setTag(3);
        passwordItem.setTag(4);

        // 初始化颜色
        enabledColor = getResources().getColor(R.color.white);
        disabledColor = getResources().getColor(R.color.gray);
        accentColor = getResources().getColor(R.color.setting_status_color);

        // 初始化开关
        switchCheckBox = (CheckBox) switchItem.findViewById(R.id.item_switch);
        // The listeners are attached before the setChecked calls below, and a CheckBox notifies
        // its listener only when the checked state actually changes, so those calls can run the
        // listeners.
        switchCheckBox.setOnCheckedChangeListener(new SwitchCheckListener(this));

        // 初始化自动关锁
        autoLockCheckBox = (CheckBox) autoLockItem.findViewById(R.id.item_switch);
        autoLockCheckBox.setOnCheckedChangeListener(new AutoLockCheckListener(this));

        // 设置开关栏名称
        TextView switchTitle = ((TextView) switchItem.findViewById(R.id.item_name));
        switchStatusText = ((TextView) switchItem.findViewById(R.id.item_status));
        switchTitle.setText(R.string.lock_switch_title);
        TextView status = ((TextView) switchItem.findViewById(R.id.item_status));

        // With the lock off, both boxes are unchecked and the auto-lock and mode rows are greyed
        // out, with the mode row not clickable.
        if (!AppPreferences.isAppLockOn(this)) {
            status.setText(R.string.lock_status_closed);
            switchCheckBox.setChecked(false);
            autoLockCheckBox.setChecked(false);
            autoLockTitleText.setTextColor(disabledColor);
            autoLockStatusText.setTextColor(disabledColor);
            modeStatusText.setTextColor(disabledColor);
            modeTitleText.setTextColor(disabledColor);
            // setClickable(false) has to follow setOnClickListener, because setting a click
            // listener makes a view clickable again.
            modeItem.setClickable(false);
        } else {
            switchCheckBox.setChecked(true);
            status.setText(R.string.lock_status_opened);
            if (AppPreferences.isAutoLockOn(this)) {
                if (!autoLockCheckBox.isChecked()) {
                    autoLockCheckBox.setChecked(true);
                }
            } else {
                autoLockCheckBox.setChecked(false);
            }
            // The mode row is usable only while auto-lock is checked.
            if (autoLockCheckBox.isChecked()) {
                modeItem.setClickable(true);
                modeTitleText.setTextColor(enabledColor);
                modeStatusText.setTextColor(accentColor);
            } else {
                modeItem.setClickable(false);
                modeTitleText.setTextColor(disabledColor);
                modeStatusText.setTextColor(disabledColor);
            }            
        }
        // 设置锁定模式
        setItemText(modeItem, R.string.lock_mode_title, getModeName(AppPreferences.getLockMode(this)));
        // 设置修改密码
        setItemText(passwordItem, R.string.smsfilterrules,getString(R.string.smsfilterhelp));
        // 设置自动关锁
        setItemText(autoLockItem, R.string.auto_lock_title , getString(R.string.auto_lock_desc));
    }

    @Override
    public void onClick(View v) {
        // A missing or non-Integer tag throws inside the try, leaves id at -1 and does nothing.
        int id = -1;
        try {
            id = (Integer) v.getTag();
        } catch (Exception e) {
        }
        switch (id) {
            case 3:
                showDialog(300);
                break;
            case 4:
                // 修改密码
                showDialog(200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
                // The theme is set before super.onCreate and setContentView so the window and
                // views are created with it.
                setTheme(android.R.style.Theme_Translucent_NoTitleBar); 
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
       
        setContentView(R.layout.applock_main);
        titleView = new MyTitleView(this);
        titleView.setTitle(R.string.vip_pictures_empty);
        // 初始化其它控件
        initViews();
        // 检测服务是否在运行
        if (ServiceUtil.isServiceRunning(this, SafeManagerService.class
                .getName())) {
            // 绑定服务
            Intent intent = new Intent(AppLockSetting.this,
                    SafeManagerService.class);
            // BIND_AUTO_CREATE keeps the service alive while bound; if it is not running at this
            // point, no binding is made.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
   

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialogWrapper dialog = null;
        switch (id) {
        // 密码修改弹出框
        case 200:
            dialogShown = true;
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View textEntryView = layoutInflater.inflate(R.layout.password, null, false);
            final EditText edit1 = (EditText) textEntryView.findViewById(R.id.oldpwEditText);
            final EditText edit2 = (EditText) textEntryView.findViewById(R.id.newpwEditText);
            edit1.setText("");
            edit2.setText("");
            CheckBox box = (CheckBox) textEntryView.findViewById(R.id.showpwCheckBox);
            box.setOnCheckedChangeListener(new PasswordVisibilityListener(this, box, edit1, edit2));
            PasswordDialogListener buttonListener = new PasswordDialogListener(this, edit1, edit2);
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(R.string.changepassword);
            builder.setView(textEntryView);
            builder.setPositiveButton(android.R.string.ok, buttonListener);
            builder.setNegativeButton(android.R.string.cancel, buttonListener);
            dialog = builder.create();
            break;
        // 锁定模式弹出框
        case 300:
            dialogShown = true;
            // The list preselects the stored lock mode.
            dialog = new AlertDialogBuilder(this).setTitle(R.string.lock_mode_title).setSingleChoiceItems(R.array.lockmodes, AppPreferences.getLockMode(this),
                    new ModeSelectListener(this)).
                    setNegativeButton(android.R.string.cancel, new ModeDialogCancelListener(this)).create();
            break;
        default:
            break;
        }
        return dialog;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            // Unbinding is guarded because unbindService throws IllegalArgumentException for a
            // connection that is not bound.
            unbindService(serviceConnection);
            serviceBound = false;
        }
        ActivityTracker.remove(this);
    }

}
