package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;

import java.io.File;
import java.util.Timer;

import unnamed.PatternLockHelper;
import unnamed.PickHandler;
import unnamed.PhoneStateCallback;
import unnamed.PhoneMonitorThread;
import unnamed.PasswordClickListener;
import unnamed.HintClickListener;
import unnamed.PickPatternClickListener;
import unnamed.PickCancelClickListener;
import unnamed.TextWatcherListener;
import unnamed.MonitorTask;
import unnamed.TimeoutTask;
import unnamed.CameraSupportChecker;
import unnamed.PhoneMonitor;
import unnamed.NumberNormalizer;
import unnamed.AppPrefs;
import unnamed.SafeProtector;

/**
 * 防盗服务
 */
public class PickOptService extends Service
{
    public WindowManager windowManager;
    public WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
    private LinearLayout rootView;
    private View backgroundView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView hintView;
    private EditText passwordInput;
    private CameraSupportChecker cameraHelper;
    private Timer timeoutTimer = null;
    private Timer monitorTimer = null;
    private TimeoutTask timeoutTask = null;
    private MonitorTask monitorTask = null;
    private int retryCount = 0;
    public int style;
    public String phone;
    SafeProtector protector;
    PhoneMonitor phoneMonitor;
    private Handler handler = new PickHandler(this);
    private boolean unlockPending = false;
    private boolean cameraAvailable = false;

    public static int setRetryCount(PickOptService service, int count)
    {
        service.retryCount = count;
        return count;
    }

    public static Handler getHandler(PickOptService service)
    {
        return service.handler;

    }

    public static void showResult(PickOptService service, String paramString1,
            String latitude, String longitude, boolean located)
    {
        service.showResult(paramString1, latitude, longitude, located);
    }

    /**
     * true sends a long SMS that embeds the two values twice: once in parentheses and once after a
     * second text. false sends one fixed text. stopSelf runs in both cases, which leads to the
     * cleanup in onDestroy.
     */
    private void showResult(String paramString1, String latitude, String longitude,
            boolean located)
    {
        if (located)
            NumberNormalizer.sendLongSms(
                    phone,
                    getResources().getString(R.string.pickproof_sms_located) + "(" + latitude + "," + longitude
                            + ")" + getResources().getString(R.string.pickproof_sms_located_map) + latitude + ","
                            + longitude);
        else
            NumberNormalizer.sendSms(phone, getResources().getString(R.string.pickproof_sms_locate_failed));
        stopSelf();
    }

    private void showUnlockView(boolean usePattern)
    {
        // true hands unlocking to the shared pattern helper, with null as the pattern argument.
        // false adds rootView as a second window above the white background. That needs
        // windowManager and rootView, which are set only for style 1 or 10.
        if (usePattern)
        {
            PatternLockHelper.getInstance(this).setCallback(new PasswordClickListener(this));
            PatternLockHelper.getInstance(this).show(null, "防盗卫士", "请输入防盗卫士图形密码", false, false, true);
        }
        else
        {
            windowManager.addView(this.rootView, this.overlayParams);
        }
    }

    private boolean isSimChanged()
    {
        // The default is changed. It is unchanged only when no SIM change is recorded and the
        // current subscriber id equals the bound one. A null id counts as changed.
        boolean changed = true;
        if (!AppPrefs.isSimChangeRecorded(this))
        {
            String subId = TelephoneInfoUtil.getSubscriberId(this);
            if ((subId != null) && (subId.equals(AppPrefs.getBoundSubscriberId(this))))
                changed = false;
        }
        return changed;
    }

    public static boolean setUnlockPending(PickOptService service, boolean pending)
    {
        service.unlockPending = pending;
        return pending;
    }

    public static TextView getHintView(PickOptService service)
    {
        return service.hintView;
    }

    public static void showUnlockView(PickOptService service, boolean usePattern)
    {
        service.showUnlockView(usePattern);
    }

    public static EditText getPasswordInput(PickOptService service)
    {
        return service.passwordInput;
    }

    public static LinearLayout getRootView(PickOptService service)
    {
        return service.rootView;
    }

    public static View getBackgroundView(PickOptService service)
    {
        return service.backgroundView;
    }

    public static int getRetryCount(PickOptService service)
    {
        return service.retryCount;
    }

    public static boolean isCameraAvailable(PickOptService service)
    {
        return service.cameraAvailable;
    }

    public static boolean isUnlockPending(PickOptService service)
    {
        return service.unlockPending;
    }

    public static CameraSupportChecker getCameraHelper(PickOptService service)
    {
        return service.cameraHelper;
    }

    public static boolean isSimChanged(PickOptService service)
    {
        return service.isSimChanged();
    }

    /**
     * Deletes the files and subdirectories first, then the directory itself. list() returns null
     * for a plain file, so a file or an empty directory is deleted directly. At the first child
     * that cannot be deleted the loop stops and the result is false, but the directory delete is
     * still attempted. For a non-empty directory, the result reflects only its children.
     */
    public boolean deleteRecursively(File file)
    {
        boolean result = false;
        try
        {
            String[] children = file.list();
            if (children != null && children.length > 0)
            {
                String[] arrayOfString = children;
                int length = arrayOfString.length;
                result = false;
                for (int i = 0; i < length; i++)
                {

                    String name = arrayOfString[i];
                    File childFile = new File(file.getPath() + File.separator + name);
                    if ((childFile.exists()) && (childFile.isFile()))
                        if (!childFile.delete())
                        {
                            // delete failed
                            result = false;
                            break;
                        }
                        else
                        {
                            result = true;
                        }
                    if ((!childFile.exists()) || (!childFile.isDirectory()))
                        continue;
                    if (!deleteRecursively(childFile))
                    {
                        // 子文件夹删除failed
                        result = false;
                        break;
                    }
                    else
                    {
                        result = true;
                    }
                }
                file.delete();

            }
            else if (!file.delete())
            {
                // 删除文件 failed
                // 文件夹下为空直接删除
                result = false;
            }
            else
            {
                // 删除文件 成功
                result = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
    }

    public void onDestroy()
    {
        // Everything that could still fire after the service ends is stopped here: the phone
        // monitor, both tasks and timers, the camera helper and the protector. Errors from
        // protector are swallowed so that super.onDestroy always runs.
        if (phoneMonitor != null)
        {
            phoneMonitor.stop();
        }
        // 线程需要销毁
        if (timeoutTask != null)
        {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        if (monitorTask != null)
        {
            monitorTask.cancel();
            monitorTask = null;
        }
        if (monitorTimer != null)
        {
            monitorTimer.cancel();
            monitorTimer = null;
        }
        if (cameraHelper != null)
            cameraHelper.release();
        try
        {
            if (protector != null)
            {
                protector.stop();
            }
        }
        catch (Exception e)
        {
        }

        super.onDestroy();
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int result;
        if (intent == null)
        {
            stopSelf();
            result = START_STICKY_COMPATIBILITY;
        }
        else
            {
                // style defaults to 2 when the extra is missing. phone is null when its extra is
                // absent, and every SMS path uses it.
                this.style = intent.getIntExtra("style", 2);
                this.phone = intent.getStringExtra("phone");
                if (this.timeoutTask != null)
                {
                    this.timeoutTask.cancel();
                    this.timeoutTask = null;
                }
                this.timeoutTask = new TimeoutTask(this, null);
                if (this.timeoutTimer != null)
                {
                    this.timeoutTimer.cancel();
                    this.timeoutTimer = null;
                }
                if (this.style == 2)
                {
                    this.phoneMonitor = new PhoneMonitor();
                    this.phoneMonitor.init(this);
                    this.timeoutTask = new TimeoutTask(this, null);
                    this.timeoutTimer = new Timer();
                    // Style 2 runs the phone monitor, with a one-shot timeout after 120 000 ms (2
                    // minutes).
                    this.timeoutTimer.schedule(timeoutTask, 120000L);
                    this.phoneMonitor.setCallback(new PhoneStateCallback(this));
                    this.phoneMonitor.start();
                }
                else if (this.style == 3)
                {
                    NumberNormalizer.sendSms(phone, getResources().getString(R.string.pickproof_sms_wipe));
                    new PhoneMonitorThread(this).start();
                }
                else if ((this.style == 1) || (this.style == 10))
                {
                    // The monitor and timeout timers from an earlier start are cancelled first, so
                    // repeated starts don't stack tasks.
                    if (this.monitorTask != null)
                    {
                        this.monitorTask.cancel();
                        this.monitorTask = null;
                    }
                    if (this.monitorTimer != null)
                    {
                        this.monitorTimer.cancel();
                        this.monitorTimer = null;
                    }
                    this.monitorTimer = new Timer();
                    this.monitorTask = new MonitorTask(this, null);
                    // The monitor task first runs after 500 ms and then every 3 600 000 ms
                    // (hourly). The timeout task polls every 500 ms.
                    this.monitorTimer.schedule(this.monitorTask, 500L, 3600000L);
                    this.timeoutTimer = new Timer();
                    this.timeoutTask = new TimeoutTask(this, null);
                    this.timeoutTimer.schedule(this.timeoutTask, 500L, 500L);

                    this.windowManager = ((WindowManager)getApplicationContext()
                            .getSystemService("window"));
                    this.overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    this.overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    // TYPE_SYSTEM_ERROR is a high system window layer. With SOFT_INPUT_ADJUST_RESIZE
                    // the keyboard resizes the panel instead of covering it.
                    this.overlayParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    this.overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                    this.overlayParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
                    this.rootView = ((LinearLayout)inflater.inflate(R.layout.pickproof_lock_window, null));
                    this.backgroundView = new LinearLayout(this);
                    // -1 is opaque white. This window is added before rootView with the same
                    // params, so the panel stacks above it.
                    this.backgroundView.setBackgroundColor(-1);
                    this.windowManager.addView(this.backgroundView, this.overlayParams);
                    ((TextView)this.rootView.findViewById(R.id.lock_window_title)).setText(getResources()
                            .getString(R.string.pickproof_lock_title));
                    this.hintView = ((TextView)this.rootView.findViewById(R.id.lock_window_hint));
                    this.passwordInput = ((EditText)this.rootView.findViewById(R.id.lock_window_password));
                    this.passwordInput.addTextChangedListener(new TextWatcherListener(this));
                    this.surfaceView = ((SurfaceView)this.rootView.findViewById(R.id.lock_window_preview));
                    // A helper from an earlier start is released before it is replaced, so the
                    // camera is not held twice.
                    if (this.cameraHelper != null)
                    {
                        this.cameraHelper.release();
                    }
                    this.cameraHelper = new CameraSupportChecker(this);
                    // Style 10 never uses the camera, even when the device supports one.
                    if (this.style == 10)
                    {
                        this.cameraAvailable = false;
                    }
                    else
                    {
                        this.cameraAvailable = this.cameraHelper.isCameraSupported();
                    }
                    if (this.cameraAvailable)
                    {
                        this.cameraHelper.prepare();
                        this.surfaceHolder = this.surfaceView.getHolder();
                        this.surfaceHolder.addCallback(this.cameraHelper.surfaceCallback);
                        // Camera preview needed SURFACE_TYPE_PUSH_BUFFERS on older platform
                        // versions.
                        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                        this.unlockPending = false;
                    }
                    Button unlockButton = (Button)this.rootView.findViewById(R.id.lock_window_buttons).findViewById(R.id.btn_ok);
                    unlockButton.setText(R.string.app_lock_unlock);
                    unlockButton.setOnClickListener(new HintClickListener(this));
                    // The pattern button appears only when an anti-theft pattern is stored.
                    if (AppPrefs.getAntiTheftPattern(this, true) != null)
                    {
                        this.rootView.findViewById(R.id.extra_actions).setVisibility(View.VISIBLE);
                        Button patternButton = (Button)this.rootView.findViewById(R.id.secret_restore_btn);
                        patternButton.setText("图形密码");
                        patternButton.setVisibility(View.VISIBLE);
                        patternButton.setOnClickListener(new PickPatternClickListener(this));
                    }
                    Button clearButton = (Button)this.rootView.findViewById(R.id.lock_window_buttons).findViewById(R.id.btn_cancel);
                    clearButton.setText(R.string.pickproof_lock_clear);
                    clearButton.setOnClickListener(new PickCancelClickListener(this));
                    // The pattern-enabled setting picks the pattern helper or the text panel. The
                    // white background window shows in both cases.
                    showUnlockView(AppPrefs.isAntiTheftPatternEnabled(this));
                }
                else if (this.style == 4)
                {
                    this.protector = new SafeProtector(this);
                    // protector is prepared before it plays. onDestroy stops it.
                    this.protector.prepare();
                    this.protector.play(R.raw.pickproof_alarm);
                    NumberNormalizer.sendSms(phone, getResources().getString(R.string.pickproof_sms_alarm));
                }

            // Any other style value does nothing but still returns the default start mode.
            result = super.onStartCommand(intent, flags, startId);
        }

        return result;
    }
}
