package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import android.os.Build;
import android.provider.Settings;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.AppLockView;
import com.belvatro.safe.advancedtools.AppLockViewPattern;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityLauncher;

import unnamed.BackKeyListener;
import unnamed.CancelClickListener;
import unnamed.CheckBoxListener;
import unnamed.EnterKeyListener;
import unnamed.GraphicPasswordClickListener;
import unnamed.LockCallback;
import unnamed.OkClickListener;
import unnamed.PatternLockHelper;
import unnamed.ScreenOffReceiver;
import unnamed.Logger;
import unnamed.AppPrefs;

/**
 * 应用锁的蒙层显示
 */
public class AppLockService extends Service
{
    private WindowManager windowManager = null;
    WindowManager.LayoutParams layoutParams = null;
    private RelativeLayout passwordView = null;
    private RelativeLayout lockView = null;
    private boolean locked;
    private ScreenOffReceiver screenReceiver = null;
    private boolean shown;
    private String lockedPackage;

    /**
     * These static accessors let the listener and callback classes that hold a service reference
     * reach its private state and methods. This one removes the overlay and then stops the
     * service.
     */
    public static void hide(AppLockService service)
    {
        service.hideAndStop();
    }

    public static String getLockedPackage(AppLockService service)
    {
        return service.lockedPackage;
    }

    /** Cancel, back: the home screen instead of the locked app. */
    public static void leave(AppLockService service)
    {
        ActivityLauncher.start(service, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        service.hideAndStop();
    }

    private void addLockView()
    {
        // This is a full-screen window: -1 is MATCH_PARENT, and the type is a system window type,
        // so it sits above other apps. layoutParams is kept in a field because showPasswordView
        // adds the password panel with the same params.
        this.windowManager = ((WindowManager)getSystemService("window"));
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.lockView = ((RelativeLayout)RelativeLayout.inflate(this, R.layout.app_lock_window, null));
        this.lockView.setOnKeyListener(new BackKeyListener(this));
        // Every call adds another window. onStartCommand runs this only while shown is false, and
        // only hideAndStop removes the window.
        this.windowManager.addView(this.lockView, this.layoutParams);
    }

    public static RelativeLayout getLockView(AppLockService service)
    {
        return service.lockView;
    }

    /**
     * Tears down whichever unlock UI the locked flag marks as active. For the pattern lock, the
     * shared helper is dismissed, released and then its instance cleared. Otherwise the inflated
     * password panel is removed. If locked is false and there is no panel, nothing happens.
     */
    private void clearLock()
    {
        if (this.locked)
        {
            PatternLockHelper.getInstance(this).dismiss();
            PatternLockHelper.getInstance(this).release();
            PatternLockHelper.clearInstance();
        }
        else if ((this.lockView != null) && (this.passwordView != null))
        {
            this.lockView.removeView(this.passwordView);
            this.passwordView = null;
        }
    }

    /**
     * Needs addLockView to have run first, because lockView and layoutParams are both dereferenced
     * here. The field holds only the latest panel, so clearLock must run before this is called
     * again.
     */
    private void showPasswordView()
    {
        this.passwordView = ((RelativeLayout)RelativeLayout.inflate(this, R.layout.app_lock_password_panel, null));
        EditText passwordTextView = (EditText)this.passwordView.findViewById(R.id.cache_name);
        passwordTextView.setOnKeyListener(new EnterKeyListener(this));
        ((MyTitleView)this.passwordView.findViewById(R.id.mytitleview)).setTitleText(R.string.app_lock_window_title);
        ((MyTitleView)this.passwordView.findViewById(R.id.mytitleview)).setActionButton(null, 0);
        ((MyTitleView)this.passwordView.findViewById(R.id.mytitleview)).setBackgroundResource(R.drawable.app_lock_title_bg);
        Button confirm = (Button)this.passwordView.findViewById(R.id.btn_ok);
        confirm.setText(R.string.app_lock_unlock);
        confirm.setOnClickListener(new OkClickListener(this, passwordTextView));
        Button cancel = (Button)this.passwordView.findViewById(R.id.btn_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new CancelClickListener(this));
        // The graphic-password entry is made visible only when a privacy pattern is stored.
        if (AppPrefs.getPrivacyPattern(this, true) != null)
        {
            this.passwordView.findViewById(R.id.extra_actions).setVisibility(View.VISIBLE);
            Button graphicLockBtn = (Button)this.passwordView.findViewById(R.id.app_lock_pattern_btn);
            graphicLockBtn.setText("图形密码");
            graphicLockBtn.setVisibility(View.VISIBLE);
            graphicLockBtn.setOnClickListener(new GraphicPasswordClickListener(this));
        }
        CheckBox checkBox = (CheckBox)this.passwordView.findViewById(R.id.show_password_check);
        checkBox.setOnCheckedChangeListener(new CheckBoxListener(this, checkBox, passwordTextView));
        this.lockView.addView(this.passwordView, this.layoutParams);
    }

    public static void removePasswordView(AppLockService service)
    {
        service.clearLock();
    }

    private void hideAndStop()
    {
        // Order matters: the panel is removed from lockView before lockView leaves the window
        // manager. windowManager is non-null whenever lockView is, because addLockView sets both.
        clearLock();
        if (this.lockView != null)
        {
            this.windowManager.removeView(this.lockView);
            this.lockView = null;
        }
        stopSelf();
    }

    public void showGraphicLock()
    {
        PatternLockHelper.getInstance(this).setCallback(new LockCallback(this));
        PatternLockHelper.getInstance(this).show(AppPrefs.getPrivacyPattern(this, true), getString(R.string.app_lock_window_title), "请输入隐私保护图形密码", false, true, false);
    }

    public void setLocked(Boolean usePattern)
    {
        // The flag is stored before clearLock runs, so a switch to true clears the pattern helper
        // state, not the password panel.
        this.locked = usePattern.booleanValue();
        if (usePattern.booleanValue())
        {
            clearLock();
            showGraphicLock();
        }
        else
        {
            showPasswordView();
        }
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        this.screenReceiver = new ScreenOffReceiver(this, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, for example when
        // Home is pressed.
        registerReceiver(this.screenReceiver, intentFilter);
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent, as on a system restart, ends the lock at once. So does a missing
        // packagename extra.
        if (intent != null) {
            this.lockedPackage = intent.getStringExtra("packagename");
            if (this.lockedPackage == null)
            { hideAndStop();
            }
            else if (!this.shown && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))
            {
                // Without the right to draw over other apps the lock is the full-screen lock screen.
                Intent view = new Intent(this, AppPrefs.isPrivacyPatternEnabled(this) ? AppLockViewPattern.class : AppLockView.class);
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("packagename", this.lockedPackage);
                startActivity(view);
                stopSelf();
            }
            else if (!this.shown)
            { Logger.log("appLock", "show appLock");
                // A second start while shown is set adds no second overlay, but lockedPackage is
                // still overwritten.
                this.shown = true;
                addLockView();
                setLocked(Boolean.valueOf(AppPrefs.isPrivacyPatternEnabled(this)));
            }
        }
        else
        {
            hideAndStop();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public boolean stopService(Intent intent)
    {
        Logger.log("appLock", "stopService");
        if (this.screenReceiver != null)
        {
            unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }
        // Clearing shown lets a later start add the overlay again.
        this.shown = false;
        return super.stopService(intent);
    }

}
