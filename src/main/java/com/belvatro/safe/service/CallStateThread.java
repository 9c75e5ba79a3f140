/*
 * Tails the radio log through logcat to detect when an outgoing call is answered, then vibrates
 * for 600 ms and reports onAnswered(true). Call progress is inferred from GET_CURRENT_CALLS lines
 * in DIALING, ALERTING and ACTIVE order with a timing window. The loop also ends when a call that
 * was off-hook at start goes idle, after five minutes, or when the log stream ends. The stream is
 * then closed and the process destroyed.
 */
package com.belvatro.safe.service;

import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.CallStateListener;

public class CallStateThread implements Runnable {
    CallStateListener callback;
    Vibrator vibrator;
    TelephonyManager telephonyManager;

    public CallStateThread(CallStateListener callback, Vibrator vibrator,
            TelephonyManager telephonyManager) {
        this.callback = callback;
        this.vibrator = vibrator;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public void run() {
        // Captured once, so the idle check below can end the loop only if a call was already
        // off-hook when the thread began.
        int callState = telephonyManager.getCallState();
        long startTime = System.currentTimeMillis();
        // watch the radio log to find out when the dialed call gets answered
        String cmd = "logcat -v time -b radio";
        InputStream is = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            String line;
            boolean isDialing = false;
            long dialTime = 0;
            boolean isAlerting = false;
            while ((line = reader.readLine()) != null) {
                // Checks run only after a line arrives, so a silent log keeps readLine blocked
                // past these limits.
                if (callState == TelephonyManager.CALL_STATE_OFFHOOK
                        && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE)
                    break;
                // 5 * 60 * 1000 = 300000 ms cap on watching.
                if(System.currentTimeMillis() - startTime > 5 * 60 * 1000) {
                    break;
                }
                if (line.contains("GET_CURRENT_CALLS")
                        && line.contains("DIALING")) {
                    // Each DIALING line before any ALERTING moves dialTime forward, so the window
                    // is measured from the last DIALING.
                    if (!isAlerting || dialTime == 0) {
                        isAlerting = false;
                        dialTime = System.currentTimeMillis();
                    }
                } else if (line.contains("GET_CURRENT_CALLS")
                        && line.contains("ALERTING") && !isDialing) {
                    // Example: DIALING at 0 and ALERTING at 3000 ms gives dt 3000, inside (1500,
                    // 20000), so the call counts. ALERTING at 1000 ms is ignored and later
                    // ALERTING lines are checked again. With no DIALING seen, dialTime is 0 and dt
                    // is far beyond the window.
                    long dt = System.currentTimeMillis() - dialTime;
                    isAlerting = true;
                    if (dt > 1500 && dt < 20000) {// 在20s内就响铃
                        isDialing = true;
                    }
                } else if (line.contains("GET_CURRENT_CALLS")
                        && line.contains("ACTIVE") && isDialing) {
                    vibrator.vibrate(600);
                    callback.onAnswered(true);
                    break;
                }
            }
        } catch (Exception e) {
            // An exec or read failure ends the thread without any callback.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
