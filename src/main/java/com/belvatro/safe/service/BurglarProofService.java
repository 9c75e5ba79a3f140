/*
 * On each start, compares the current SIM subscriber ID and operator type with saved settings,
 * clearing stale saved SIM data and resetting the statistics SMS number after an operator change.
 * It may start PickOptService with style 1, and when burglar-proof mode is on with a bound
 * subscriber ID and an alert number, a SIM that differs from the bound one schedules a CheckTask
 * after one minute. Every other path ends in stopSelf. The static accessors read a given
 * instance's alert number and timer.
 */
package com.belvatro.safe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belvatro.safe.systemservice.TelephoneInfoUtil;

import java.util.Timer;

import unnamed.CheckTask;
import unnamed.SimUtil;
import unnamed.GuideStateChecker;

public class BurglarProofService extends Service {
    /**
     * The timer's thread is a daemon, so it does not keep the process alive by itself.
     */
    private Timer timer = new Timer(true);
    private String boundSubscriberId;
    private String alertNumber;
    private String mSubscriberId;

    public static String getAlertNumber(BurglarProofService service) {
        return service.alertNumber;
    }

    public static Timer getTimer(BurglarProofService service) {
        return service.timer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        mSubscriberId = TelephoneInfoUtil.getSubscriberId(BurglarProofService.this);
        String subscriberidsave = GuideStateChecker.getSavedSubscriberId(this);
        // getSavedSubscriberId must not return null. When a saved ID exists and the current SIM is
        // absent or different, both the saved ID and saved phone number are blanked.
        if(subscriberidsave.length() > 0 && (mSubscriberId == null || !mSubscriberId.equals(subscriberidsave))) {
            GuideStateChecker.setSavedSubscriberId(this, "");
            GuideStateChecker.setSavedPhoneNumber(this, "");
        }
        int operatorType = SimUtil.getOperatorType(this);
        // reset the statistics SMS number when the operator of the SIM changed
        if(GuideStateChecker.isSmsStatisticsEnabled(this)) {
            // Skipped when the operator type is 0 or negative, or equals the saved type.
            if(operatorType > 0 && operatorType != GuideStateChecker.getSavedOperatorType(this)) {
                String statistical_sms_sbn = GuideStateChecker.getStatisticsSmsNumber(this);
                // Only a number that is already set is replaced; an operator type other than 1, 2
                // or 3 leaves sbn empty, which clears it.
                if(statistical_sms_sbn != null && statistical_sms_sbn.length() > 0) {
                    String sbn = "";
                    if(operatorType == 1) {
                        sbn = "12593";
                    } else if(operatorType == 3) {
                        sbn = "17909";
                    } else if(operatorType == 2) {
                        sbn = "10193";
                    }
                    GuideStateChecker.setStatisticsSmsNumber(this, sbn);
                }
            }
        }      
        super.onStart(intent, startId);
        boolean pickoptsetting = GuideStateChecker.isPickOptEnabled(this);
        
        if (pickoptsetting) {
            Intent intentService = new Intent();
            intentService.putExtra("style", 1);
            intentService.setClass(this, PickOptService.class);
            startService(intentService);
        }
        
        boolean setting = GuideStateChecker.isBurglarProofEnabled(this);

        if (setting) {
            boundSubscriberId = GuideStateChecker.getBoundSubscriberId(this);
            alertNumber = GuideStateChecker.getAlertNumber(this);

            if (boundSubscriberId != null) {
                // Second route to PickOptService: used only when it was not already started above,
                // the SIM differs from the bound one and the option for SIM changes is on.
                if (!pickoptsetting
                        && ((mSubscriberId == null || !mSubscriberId
                                .equals(boundSubscriberId))
                                && GuideStateChecker.isPickOptOnSimChangeEnabled(this))) {
                    Intent intentService = new Intent();
                    intentService.putExtra("style", 1);
                    intentService.setClass(this, PickOptService.class);
                    startService(intentService);
                }
                if (alertNumber != null) {
                    // A missing subscriber ID is treated like the bound SIM, so no check is
                    // scheduled when no SIM ID can be read.
                    if (mSubscriberId == null
                            || mSubscriberId.equals(boundSubscriberId)) {
                        stopSelf();
                    } else {
                        // One-shot delay of 60 * 1000 = 60000 ms; the service is not stopped on
                        // this path, so it stays alive for the task.
                        timer.schedule(new CheckTask(this), 60 * 1000);
                    }
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } else {
            stopSelf();
        }
    }
}
