package com.belvatro.safe.plantask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app picked in AppSingleSelect (com.belvatro.safe.selectoneapp): its package goes to
 * the plan's edata2 and its label to edata3. An empty package leaves the plan unchanged.
 */
public class SelectAppReceiver extends BroadcastReceiver {
    final PlanDetailView planDetailView;

    public SelectAppReceiver(PlanDetailView view) {
        this.planDetailView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String selectPackage = intent.getStringExtra("pname");
        String selectLabel = intent.getStringExtra("plabel");
        if (selectPackage != null && selectPackage.length() > 0) {
            PlanDetailView.getTask(planDetailView).setEdata2(selectPackage);
            PlanDetailView.getTask(planDetailView).setEdata3(selectLabel);
            planDetailView.setExtraText();
        }
    }
}
