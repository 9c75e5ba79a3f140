/*
 * Runs boot and shutdown work: on boot it deletes the lock file in the app files directory, and
 * when the boot flag is set initializes push settings and starts a BootTask, which calls back into
 * recordUptime. Boot also starts the burglar-proof and flow-tracking services and, on Froyo or
 * later with the firewall enabled, posts handler message 3 after 30 s. recordUptime reads the
 * seconds since boot, stores it, saves it to push settings and posts delayed handler messages. The
 * context field is set in onReceive and used later by recordUptime and the handler.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.belvatro.safe.flowwatch.FlowSimChangeService;
import com.belvatro.safe.service.BurglarProofService;
import com.belvatro.safe.util.FireWallApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.BootTask;
import unnamed.DebugLog;
import unnamed.ErrorHandler;
import unnamed.GuideStateChecker;
import unnamed.NetworkState;
import unnamed.PushSettings;
import unnamed.ShutdownTask;
import unnamed.UptimeHandler;

public class AutoStartReceiver extends BroadcastReceiver {
    /**
     * Static, so it counts across receiver instances; nextCount returns 1 on its first call.
     */
    private static int bootCount = 0;
    public Context context;
    public Handler handler = new UptimeHandler(this);

    public static int nextCount() {
	bootCount++;
	return bootCount;
    }

    // Accessor used by the boot task.
    public static void recordUptime(AutoStartReceiver receiver) {
	receiver.recordUptime();
    }

    private void recordUptime() {
	// get uptime
	File uptimeFile = new File("/proc/uptime");
	String fileContent = "";
	try {
	    FileReader fr = new FileReader(uptimeFile);
	    BufferedReader br = new BufferedReader(fr);
	    // The first line holds uptime and idle seconds, e.g. "123.45 400.10".
	    fileContent = br.readLine();
	    br.close();
	} catch (Exception e) {
	    ErrorHandler.report(e);
	    e.printStackTrace();
	}
	if (fileContent != null) {
	    // Keeps only the first field, e.g. "123.45".
	    if (fileContent.indexOf(" ") >= 0) {
		fileContent = fileContent
			.subSequence(0, fileContent.indexOf(" ")).toString();
	    }
	}
	DebugLog.d("wtf", "fileContent=" + fileContent);
	try {
	    // Rounds to whole seconds, e.g. "123.45" becomes "123"; a value above 500 is replaced with
	    // the stored fallback.
	    long round = Math.round(Float.parseFloat(fileContent));
	    fileContent = round + "";
	    if (Float.parseFloat(fileContent) > 500) {
		fileContent = GuideStateChecker.getUptimeFallback(context);
	    }

	} catch (Exception e) {
	    ErrorHandler.report(e);
	}
	DebugLog.d("wtf", "fileContent=" + fileContent);
	GuideStateChecker.setUptime(context, fileContent);
	// An empty value is stored but not saved to push settings.
	if (fileContent.length() > 0) {
	    if (NetworkState.isAvailable(context)) {
		PushSettings.saveUptime(context, fileContent, true);
		// With network, the uptime is saved with true and message 1 follows in 20 s; without it,
		// the uptime is saved with false and the push state is reset to its default.
		handler.sendEmptyMessageDelayed(1, 20000);
	    } else {
		PushSettings.saveUptime(context, fileContent, false);
		PushSettings.setState(context, PushSettings.DEFAULT_STATE);
	    }
	}
	// Message 2 is posted after 3 s on every call.
	handler.sendEmptyMessageDelayed(2, 3000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	// Kept for recordUptime and the handler, which run after onReceive returns.
	this.context = context;
	if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
	    File lockFile = new File(context.getFilesDir() + "/lockFile");
	    if (lockFile.exists()) {
		lockFile.delete();
	    }

	    if (GuideStateChecker.isBootHandled(context)) {
		PushSettings.init(context);
		new BootTask(this).start();
	    } else {
		// When the boot flag is not set, the flag is only written false and no boot task runs.
		GuideStateChecker.setBootHandled(context, false);
	    }
	    // boot,start burglar service
	    Intent bIntent = new Intent();
	    bIntent.setClass(context, BurglarProofService.class);
	    context.startService(bIntent);
	    // boot,start flow track service
	    context.startService(new Intent(context, FlowSimChangeService.class));
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
		    && FireWallApi.isEnabled(context)) {
		handler.sendEmptyMessageDelayed(3, 30000);
	    }
	} else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
	    new ShutdownTask(this).start();
	}
    }

}
