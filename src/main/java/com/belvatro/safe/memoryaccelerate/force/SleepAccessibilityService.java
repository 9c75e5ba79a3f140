package com.belvatro.safe.memoryaccelerate.force;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.belvatro.safe.memoryaccelerate.MemoryUtil;
import com.belvatro.safe.memoryaccelerate.MemoryUtil.ForceFlowState;
import com.belvatro.safe.memoryaccelerate.MemoryUtil.SleepServiceState;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.BatteryReceiver;
import unnamed.ControlReceiver;
import unnamed.DebugLog;
import unnamed.FlowViewCallback;
import unnamed.FlowViewListener;
import unnamed.ForceFlowView;
import unnamed.ForceHandler;
import unnamed.PrefUtils;
import unnamed.ServiceInitThread;

/**
 *无障碍服务，深度清理时在系统设置中自动点击强制停止
 *
 */
public class SleepAccessibilityService extends AccessibilityService {

    private static final String[] settingsPackages = new String[] {"com.android.settings"};

    private static boolean forcing = false;   //正在强制停止

    private ControlReceiver controlReceiver;

    private String stopText = null;
    private String forceText = null;
    private boolean isForce = false;
    private String[] packages;
    private int clearTotal = 0;
    private int clearedCount = 0;
    String clearedPer = "";
    private int scanTotal;
    private int scanSpan;
    private int scanCount;
    private BroadcastReceiver batteryReceiver;
    private ForceFlowView flowView = new ForceFlowView(this);
    private ArrayList recycleList;
    private float height;
    //点击状态：0 等待强制停止按钮，1 等待确定按钮，其他值不处理设置页事件
    private int clickState = 2;
    private AccessibilityNodeInfo pendingNode;

    private Handler handler = new ForceHandler(this);

    public static int incrementClearedCount(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.clearedCount++;
    }

    public static int setClearedCount(SleepAccessibilityService sleepAccessibilityService, int clearedCount) {
        sleepAccessibilityService.clearedCount = clearedCount;
        return clearedCount;
    }

    public static BroadcastReceiver setBatteryReceiver(SleepAccessibilityService sleepAccessibilityService, BroadcastReceiver broadcastReceiver) {
        sleepAccessibilityService.batteryReceiver = broadcastReceiver;
        return broadcastReceiver;
    }

    private AccessibilityNodeInfo findButtonNode(AccessibilityNodeInfo vSource, String buttonText)
    {
        AccessibilityNodeInfo vResult = null;
        if (vSource != null) {
            if (vSource.getText() != null && vSource.getClassName().toString().equals("android.widget.Button") && vSource.getText().toString().equals(buttonText) && vSource.isEnabled()) {
                return vSource;
            }
            ArrayList vList = new ArrayList();
            vList.add(vSource);
            while (vResult == null && vList.size() > 0 && flowView.isShowing()) {
                AccessibilityNodeInfo vNode = (AccessibilityNodeInfo) vList.get(0);
                if (vNode.getText() != null) {
                    DebugLog.d("dev", "vSource name is " + vNode.getText().toString());
                }
                for (int i = 0; i < vNode.getChildCount(); i++) {
                    AccessibilityNodeInfo vChild = vNode.getChild(i);
                    if (vChild == null) {
                        continue;
                    }
                    if (vChild.getText() == null) {
                        vList.add(vChild);
                    } else {
                        if (vChild.getText().toString().equals(buttonText) && vChild.getClassName().toString().equals("android.widget.Button")) {
                            DebugLog.d("dev", "force event type is " + buttonText);
                            vResult = vChild;
                            break;
                        }
                        vList.add(vChild);
                    }
                }
                recycleList.add(vNode);
                vList.remove(0);
            }
            recycleList.addAll(vList);
        }
        return vResult;
    }

    public static AccessibilityNodeInfo setPendingNode(SleepAccessibilityService sleepAccessibilityService, AccessibilityNodeInfo accessibilityNodeInfo) {
        sleepAccessibilityService.pendingNode = accessibilityNodeInfo;
        return accessibilityNodeInfo;
    }

    private void handleStart(Intent intent)
    {
        isForce = intent.getBooleanExtra("IsForce", true);
        DebugLog.d("dev", "onStart" + String.valueOf(isForce));
        int flowState = intent.getIntExtra("FlowState", MemoryUtil.ForceFlowState.FORCE_FLOW_NULL.ordinal());
        if (flowState == MemoryUtil.ForceFlowState.FORCE_FLOW_SHOW.ordinal()) {
            recycleList = new ArrayList();
            height = intent.getFloatExtra("hight", 0f);
            clearedPer = intent.getStringExtra("ClearedPer");
            if (batteryReceiver == null)
            {
                batteryReceiver = new BatteryReceiver(this);
                IntentFilter vFilter = new IntentFilter();
                vFilter.addAction("android.intent.action.BATTERY_CHANGED");
                registerReceiver(batteryReceiver, vFilter);
            }
            packages = intent.getStringArrayExtra("ClearPackages");
            setupFlowView();
            clearTotal = packages.length;
            flowView.setTotalCount(Integer.toString(clearTotal));
            clearedCount = 0;
            pendingNode = null;
            clickState = 2;
            startFlow();
            startPackage(packages[clearedCount]);
        } else if (flowState == MemoryUtil.ForceFlowState.FORCE_FLOW_CLOSE.ordinal()) {
            dismissFlowView("initService");
        } else if (flowState == MemoryUtil.ForceFlowState.JUST_CLOSE_VIEW.ordinal() && flowView != null) {
            flowView.closeView();
            clearTotal = 0;
            clearedCount = 0;
        }
    }

    private void performClick(AccessibilityNodeInfo accessibilityNodeInfo, int actionType)
    {
        DebugLog.d("dev", "fornode2 aType " + actionType);
        if (actionType == 1){
            DebugLog.d("dev", "click force");
            SleepAccessibilityService.forcing = true;
            clickState = 1;
            try {
                if (!accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                    DebugLog.d("dev", "exit not click 1");
                    clickState = 3;
                    pendingNode = null;
                }
            } catch (IllegalStateException vE) {
                SleepAccessibilityService.dismissFlowView(this, "IllegalStateException thrown from enforceSealed()");
                ActivityLauncher.showMessage(getApplicationContext(),
                        "\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u6b64\u529f\u80fd\uff0c\u62b1\u6b49");
            }
        } else {
            if (actionType == 2){
                DebugLog.d("dev", "click ok");
                clickState = 2;
                clearedCount++;
                DebugLog.log("xxx", "click ok　currentCount is " + clearedCount);
                if (clearedCount > clearTotal) {
                    clearedCount = clearTotal;
                }
                try {
                    if (!accessibilityNodeInfo.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                        DebugLog.d("dev", "exit not click 2");
                        clickState = 3;
                        pendingNode = null;
                    }
                } catch (IllegalStateException vE) {
                    SleepAccessibilityService.dismissFlowView(this, "IllegalStateException thrown from enforceSealed()");
                    ActivityLauncher.showMessage(getApplicationContext(),
                            "\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u6b64\u529f\u80fd\uff0c\u62b1\u6b49");
                }
                DebugLog.d("dev", "force stop unenabled " + clearedCount);
            }
        }
    }

    public static void handleStart(SleepAccessibilityService sleepAccessibilityService, Intent intent) {
        sleepAccessibilityService.handleStart(intent);
    }

    public static void performClick(SleepAccessibilityService sleepAccessibilityService, AccessibilityNodeInfo accessibilityNodeInfo, int actionType) {
        sleepAccessibilityService.performClick(accessibilityNodeInfo, actionType);
    }

    public static void startPackage(SleepAccessibilityService sleepAccessibilityService, String packageName) {
        sleepAccessibilityService.startPackage(packageName);
    }

    private void startPackage(String packageName)
    {
        handler.removeMessages(0);
        clickState = 0;
        sendBroadcast(new Intent("com.belvatro.safe.ACTION_START_NEW_PKG").putExtra("pkg_name", packageName));
        // 8秒内未完成则由handler处理超时
        handler.sendEmptyMessageDelayed(0, 8000L);
    }

    public static String[] getSettingsPackages() {
        return settingsPackages;
    }

    public static int getClearedCount(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.clearedCount;
    }

    public static int setClickState(SleepAccessibilityService sleepAccessibilityService, int clickState) {
        sleepAccessibilityService.clickState = clickState;
        return clickState;
    }

    private void recycleNodes()
    {
        if (recycleList != null) {
            while (recycleList.size() > 0) {
                try {
                    ((AccessibilityNodeInfo) recycleList.remove(0)).recycle();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void dismissFlowView(SleepAccessibilityService sleepAccessibilityService, String reason) {
        sleepAccessibilityService.dismissFlowView(reason);
    }

    private void dismissFlowView(String reason)
    {
        clickState = 4;
        if (flowView != null) flowView.setListener((FlowViewListener) null);
        DebugLog.d("dev", "dismissFlowView from " + reason);
        handler.removeMessages(0);
        handler.removeMessages(2);
        handler.removeMessages(4);
        handler.removeMessages(5);
        handler.removeMessages(6);
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        recycleNodes();
        recycleList = null;
        pendingNode = null;
        SleepAccessibilityService.forcing = false;
        if (flowView != null && flowView.isShowing()) {
            DebugLog.d("dev", "dismissFlowView " + clearedCount);
            Intent vIntent = new Intent(this, MFScanActivity.class);
            vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            vIntent.putExtra("finish", true);
            if (clearTotal != 0 && clearedCount == clearTotal) {
                vIntent.putExtra("result", true);
                int vSavedTime = (1440 * scanSpan / scanTotal) * clearedCount / scanCount;
                String vSavedTimeText;
                int vHour = vSavedTime / 60;
                int vMinute = vSavedTime % 60;
                if (vHour > 0) {
                    vSavedTimeText = vHour + "小时" + vMinute + "分钟";
                } else {
                    vSavedTimeText = vMinute + "分钟";
                }
                vIntent.putExtra("ClearedCount", clearedCount);
                vIntent.putExtra("SavedTime", vSavedTimeText);
                vIntent.putExtra("ClearedPer",clearedPer);
            } else {
                handler.sendMessageDelayed(handler.obtainMessage(1), 500L);
                clearTotal = 0;
                clearedCount = 0;
            }
            startActivity(vIntent);
            MemoryUtil.setMasterMute2(this, false);
        }
    }

    public static int getClearTotal(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.clearTotal;
    }

    public static int setScanSpan(SleepAccessibilityService sleepAccessibilityService, int scanSpan) {
        sleepAccessibilityService.scanSpan = scanSpan;
        return scanSpan;
    }

    public static String setStopText(SleepAccessibilityService sleepAccessibilityService, String stopText) {
        sleepAccessibilityService.stopText = stopText;
        return stopText;
    }

    private void setupFlowView()
    {
        if (flowView == null) {
            flowView = new ForceFlowView(this);
        }
        flowView.setFinished(false);
        flowView.setHeight(height);
        flowView.setPackages(packages);
        flowView.setListener(new FlowViewCallback(this));
    }

    public static int setScanTotal(SleepAccessibilityService sleepAccessibilityService, int scanTotal) {
        sleepAccessibilityService.scanTotal = scanTotal;
        return scanTotal;
    }

    public static String setForceText(SleepAccessibilityService sleepAccessibilityService, String forceText) {
        sleepAccessibilityService.forceText = forceText;
        return forceText;
    }

    private void startFlow()
    {
        flowView.show();
        MemoryUtil.setMasterMute2(this, true);
    }

    public static String[] getPackages(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.packages;
    }

    public static int setScanCount(SleepAccessibilityService sleepAccessibilityService, int scanCount) {
        sleepAccessibilityService.scanCount = scanCount;
        return scanCount;
    }

    public static ForceFlowView getFlowView(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.flowView;
    }

    public static Handler getHandler(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.handler;
    }

    public static AccessibilityNodeInfo getPendingNode(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.pendingNode;
    }

    public static int getScanTotal(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.scanTotal;
    }

    public static int getScanSpan(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.scanSpan;
    }

    public static BroadcastReceiver getBatteryReceiver(SleepAccessibilityService sleepAccessibilityService) {
        return sleepAccessibilityService.batteryReceiver;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent)
    {
        DebugLog.d("dev", "onAccessibilityEvent type is " + accessibilityEvent.getEventType() + " click status is " + clickState);
        if (MemoryUtil.isJellyBeanOrLater()) {
            // 系统设置页面执行按钮点击操作
            if (accessibilityEvent.getPackageName().equals("com.android.settings")) {
                AccessibilityNodeInfo sourceNode = accessibilityEvent.getSource();
                if (sourceNode != null && flowView != null && flowView.isShowing()) {
                    if (clickState == 0) {
                        handler.removeMessages(6);
                        int i = 0;
                        AccessibilityNodeInfo stopNode = null;
                        while (i < 20) {
                            try {
                                stopNode = findButtonNode(sourceNode, stopText);
                                if (stopNode == null) {
                                    Thread.sleep(50L);
                                    i++;
                                } else {
                                    clickState = 4;
                                    break;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                stopNode = null;
                                break;
                            }
                        }
                        if (stopNode == null) {
                            Message message = handler.obtainMessage(6);
                            message.arg1 = 1;
                            handler.sendMessageDelayed(message, 100);
                            return;
                        } else {
                            pendingNode = stopNode;
                            handler.sendEmptyMessageDelayed(4, 0);
                            return;
                        }
                    } else if (clickState == 1) {
                        AccessibilityNodeInfo forceNode = null;
                        handler.removeMessages(6);
                        int i = 0;
                        while (i < 20) {
                            try {
                                forceNode = findButtonNode(sourceNode, forceText);
                                if (forceNode == null) {
                                    Thread.sleep(50L);
                                    i++;
                                } else {
                                    clickState = 5;
                                    break;
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                forceNode = null;
                                break;
                            }
                        }
                        if (forceNode != null) {
                            performClick(forceNode, 2);
                            recycleNodes();
                            if (clearedCount < clearTotal) {
                                startPackage(packages[clearedCount]);
                            }
                            if (clearedCount == clearTotal && clearTotal > 0) {
                                dismissFlowView("success");
                            }
                            return;
                        } else {
                            recycleNodes();
                            Message message = handler.obtainMessage(6);
                            message.arg1 = 2;
                            handler.sendMessageDelayed(message, 100);
                            return;
                        }
                    } else {
                        try {
                            sourceNode.recycle();
                        } catch (IllegalStateException vE) {

                        }
                    }
                } else if (sourceNode != null) {
                    try {
                        sourceNode.recycle();
                    } catch (IllegalStateException vE) {

                    }
                }
            } else {
                if (flowView != null && flowView.isShowing() && forcing)
                    dismissFlowView("not setting");
            }
        }
    }

    @Override
    public void onCreate()
    {
        DebugLog.d("dev", "sleep service onCreate");
        super.onCreate();
        if (MemoryUtil.isJellyBeanOrLater()) {
            controlReceiver = new ControlReceiver(this, null);
            IntentFilter vFilter = new IntentFilter();
            vFilter.addAction("com.belvatro.safe.ACTION_START_KILL_PRO");
            vFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(controlReceiver, vFilter);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DebugLog.d("dev", "SleepAccessibilityService is onDestroy()");
        if (MemoryUtil.isJellyBeanOrLater()) {
            PrefUtils.setSleepServiceState(this, MemoryUtil.SleepServiceState.SERVICE_STATE_STOPPED.ordinal());
            dismissFlowView("service onDestroy");
            if (controlReceiver != null)
            {
                unregisterReceiver(controlReceiver);
                controlReceiver = null;
            }
        }
    }

    @Override
    public void onInterrupt()
    {
        DebugLog.d("dev", "onInterrupt is called");
        PrefUtils.setSleepServiceState(this, MemoryUtil.SleepServiceState.SERVICE_STATE_STOPPED.ordinal());
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);
        DebugLog.d("dev", "onRebind is called");
        PrefUtils.setSleepServiceState(this, MemoryUtil.SleepServiceState.SERVICE_STATE_ALIVE.ordinal());
    }

    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();
        if (MemoryUtil.isJellyBeanOrLater()) {
            new ServiceInitThread(this).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j)
    {
        DebugLog.d("dev", "sleep service onStart");
        super.onStartCommand(intent, i, j);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        PrefUtils.setSleepServiceState(this, MemoryUtil.SleepServiceState.SERVICE_STATE_STOPPED.ordinal());
        DebugLog.d("dev", "onUnbind is called");
        return super.onUnbind(intent);
    }
}
