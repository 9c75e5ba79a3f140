/*
 * Runs a mostly blank activity that keeps the screen on while a bound MFDisposeServices works
 * through the selected strings passed in the intent. The activity stops the run when the user
 * leaves or the device is interrupted. onCreate only proceeds when the intent carries mode 1: it
 * registers interrupt and battery receivers, then binds the service with the list size and its
 * first entry. Helper classes for the connection, the message handler and the background worker
 * reach this activity's private counters and service reference through the static accessors below.
 * Screen-off, phone-state, certain system-dialog reasons and the back key all set interruptReason
 * and post message 3 to handler.
 */
package com.belvatro.safe.memoryaccelerate.force_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.BatteryReceiver;
import unnamed.BlankMessageHandler;
import unnamed.BlankServiceConnection;
import unnamed.DebugLog;
import unnamed.DeviceSupport;
import unnamed.StatsReporter;
import unnamed.StatusWorker;

public class MFBlankActivity extends AbstractActivity {

	/**
	 * Strings from the "selectList" extra. It stays null when mode is not 1.
	 */
	private ArrayList selectedList;
	private int totalCount;
	private int pendingCount;
	private int progress;
	private MFDisposeServices disposeService;
	/**
	 * doneCount, failCount and stepCount start at zero and change only through the increment
	 * accessors below.
	 */
	private int doneCount = 0;
	private int failCount = 0;
	private int stepCount = 0;
	private PhoneReceiver phoneReceiver;
	private BroadcastReceiver batteryReceiver;
	/**
	 * Wraps handler and is built in onCreate before bindService is called, so it is already set
	 * when the service connection asks for it.
	 */
	private Messenger messenger;

	/**
	 * Records why the run stopped: a shortened action name, a system-dialog reason, or "onBack".
	 * It becomes null if a CLOSE_SYSTEM_DIALOGS intent carries no reason extra.
	 */
	String interruptReason = "";
	private ServiceConnection serviceConnection = new BlankServiceConnection(this);

	public Handler handler = new BlankMessageHandler(this);

	/**
	 * These static accessors give the handler, connection and worker classes, which hold this
	 * activity, access to its private state. Each setter returns the value it stored.
	 */
	public static int setPendingCount(MFBlankActivity activity, int pendingCount) {
		activity.pendingCount = pendingCount;
		return pendingCount;
	}

	public static BroadcastReceiver setBatteryReceiver(MFBlankActivity activity, BroadcastReceiver batteryReceiver) {
		activity.batteryReceiver = batteryReceiver;
		return batteryReceiver;
	}

	public static Messenger getMessenger(MFBlankActivity activity) {
		return activity.messenger;
	}

	public static MFDisposeServices setDisposeService(MFBlankActivity activity, MFDisposeServices disposeService) {
		activity.disposeService = disposeService;
		return disposeService;
	}

	public static void startWorker(MFBlankActivity activity, String func) {
		activity.runInBackground(func);
	}

	public static int setTotalCount(MFBlankActivity activity, int totalCount) {
		activity.totalCount = totalCount;
		return totalCount;
	}

	public static ArrayList getSelectedList(MFBlankActivity activity) {
		return activity.selectedList;
	}

	public static int getDoneCount(MFBlankActivity activity) {
		return activity.doneCount;
	}

	public static int setProgress(MFBlankActivity activity, int progress) {
		activity.progress = progress;
		return progress;
	}

	public static int getFailCount(MFBlankActivity activity) {
		return activity.failCount;
	}

	public static MFDisposeServices getDisposeService(MFBlankActivity activity) {
		return activity.disposeService;
	}

	/** Returns the step count before incrementing it. */
	public static int incrementStepCount(MFBlankActivity activity) {
		return activity.stepCount++;
	}

	/** Returns the done count before incrementing it. */
	public static int incrementDoneCount(MFBlankActivity activity) {
		return activity.doneCount++;
	}

	/** Returns the fail count before incrementing it. */
	public static int incrementFailCount(MFBlankActivity activity) {
		return activity.failCount++;
	}

	public static String getInterruptReason(MFBlankActivity activity) {
		return activity.interruptReason;
	}

	public static int getStepCount(MFBlankActivity activity) {
		return activity.stepCount;
	}

	public static int getTotalCount(MFBlankActivity activity) {
		return activity.totalCount;
	}

	public static int getPendingCount(MFBlankActivity activity) {
		return activity.pendingCount;
	}

	public static BroadcastReceiver getBatteryReceiver(MFBlankActivity activity) {
		return activity.batteryReceiver;
	}

	public static class PhoneReceiver extends BroadcastReceiver {
		final MFBlankActivity owner;

		public PhoneReceiver(MFBlankActivity owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Screen-off and phone-state broadcasts both interrupt the run. The reason keeps only
			// the tail of the action, so "android.intent.action.SCREEN_OFF" becomes "SCREEN_OFF".
			if (intent.getAction().equals("android.intent.action.SCREEN_OFF") || intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				owner.interruptReason = intent.getAction().replace("android.intent.action.", "");
				DebugLog.log("MSG_INTERRUPTonReceive", "get");
				owner.handler.sendEmptyMessage(3);
			}
			// The actions are distinct, so at most one of the two blocks runs for a given intent.
			if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
				String reason = intent.getStringExtra("reason");
				owner.interruptReason = reason;

				// For the home key the receiver sets the shared flag and finishes the activity,
				// and it still posts the interrupt message in the next check.
				if ("homekey".equals(reason)) {
					DeviceSupport.homeKeyPressed = true;
					owner.finish();
				}

				// Any other dialog reason updates interruptReason but posts no message.
				if ("homekey".equals(reason)
						|| "lock".equals(reason)
						|| "recentapps".equals(reason)
						|| "assist".equals(reason)) {
					DebugLog.log("MSG_INTERRUPTonReceive", "get");
					owner.handler.sendEmptyMessage(3);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static flag is cleared on each creation, so a home-key press from an earlier run
		// does not carry over.
		DeviceSupport.homeKeyPressed = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		messenger = new Messenger(handler);
		int test = getIntent().getIntExtra("TEST",0);
		setContentView(R.layout.mem_acc_blank);
		int mode = getIntent().getIntExtra("mode",0);
		DebugLog.log("onCreate_test",String.valueOf(test));
		DebugLog.log("onCreate_mode",String.valueOf(mode));
		// Any mode other than 1, including a missing extra (which defaults to 0), closes the
		// activity at once.
		if(mode == 1){
			phoneReceiver = new PhoneReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction("android.intent.action.PHONE_STATE");
			filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
			// Highest priority, so this receiver is offered ordered broadcasts for these actions
			// ahead of lower-priority receivers.
			filter.setPriority(Integer.MAX_VALUE);
			this.registerReceiver(phoneReceiver, filter);

			// The null check prevents a second battery receiver from being registered. onDestroy
			// sets the field back to null after unregistering it.
			if (batteryReceiver == null) {
				batteryReceiver = new BatteryReceiver(this);
				IntentFilter battery_filter = new IntentFilter();
				battery_filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				this.registerReceiver(batteryReceiver, battery_filter);
			}

			selectedList = getIntent().getStringArrayListExtra("selectList");
			// An absent or empty list finishes without binding. The receivers registered above are
			// still removed in onDestroy.
			if (selectedList == null || selectedList.size() == 0) {
				finish();
			} else {
				StatsReporter.report(MFBlankActivity.this, "sjjs_13", selectedList.size());

				// Binding goes through the application context, so it must also be released
				// through that context, as onDestroy does. The service receives the list size as
				// "count" and the first entry as "firstName".
				Intent intent = new Intent(this.getApplicationContext(), MFDisposeServices.class);
				intent.putExtra("count", selectedList.size());
				intent.putExtra("firstName", (String) selectedList.get(0));
				this.getApplicationContext().bindService(intent, serviceConnection, this.BIND_AUTO_CREATE);
			}
		}else{
			finish();
		}
	}

    /**
     * Each call starts a fresh thread running a StatusWorker with this activity and the func
     * label.
     */
    private void runInBackground(String func) {
        new Thread(new StatusWorker(this, func)).start();
    }

	@Override
	protected void onDestroy() {
		// All cleanup sits in one try block. If an earlier step throws, the later steps, including
		// unbindService, are skipped. For example, unbinding a connection that was never bound
		// throws; the catch logs it and super.onDestroy still runs.
		try {
			if (phoneReceiver != null)
				unregisterReceiver(phoneReceiver);
			if (batteryReceiver != null) {
				unregisterReceiver(batteryReceiver);
				batteryReceiver = null;
			}
			this.getApplicationContext().unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back does not close the activity directly: it records "onBack" and posts message 3. It
		// returns true without calling super, so the default back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DebugLog.log("onBack", "get");
			interruptReason = "onBack";
			handler.sendEmptyMessage(3);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int test = intent.getIntExtra("TEST",0);
		int mode = intent.getIntExtra("mode",0);
		DebugLog.log("onNewIntent_test",String.valueOf(test));
		DebugLog.log("onNewIntent_mode",String.valueOf(mode));
		if(mode == 1){
			// When the running activity is relaunched with mode 1, it posts message 2 after 500 ms
			// and does not repeat onCreate's setup. Other modes are ignored.
			handler.sendEmptyMessageDelayed(2,500L);
		}
	}
}
