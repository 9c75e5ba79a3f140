package com.belvatro.safe.main.safecenter.remotebgtask;

import android.os.Bundle;

import unnamed.GuideStateChecker;

/**
 * The weekly planned full scan, queued by the connectivity receiver while the phone is online. It
 * runs without a screen, leaves its verdicts in TrojansCenter for the hub's count and stamps the
 * scan time the receiver counts the week from.
 */
public class TrojanBgTaskPlan extends TrojanBgTaskFull {

    public TrojanBgTaskPlan(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void onSaveTaskLog() {
        if (!isCanceled()) {
            GuideStateChecker.setScanCompleteTime(context, System.currentTimeMillis());
        }
    }
}
