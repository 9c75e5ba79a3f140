/*
 * Logs the result of a power-saving mode switch: on the CHANGE_MODEL action with a non-null
 * model_name, it builds a Chinese message saying the mode switched successfully or failed, appends
 * any reason, and inserts it with the current time and type "0" into the logs provider.
 */
package com.belvatro.safe.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import unnamed.LogsContent;

public class BatteryModelChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.belvatro.safe.battery.CHANGE_MODEL")) {
            String model_name = intent.getStringExtra("model_name");
            // A missing change_statue extra counts as success.
            boolean change_statue = intent.getBooleanExtra("change_statue", true);
            String reason = intent.getStringExtra("reason");
            if (model_name != null) {
                // With model_name "X", change_statue false and reason "R", the stored content is
                // "省电模式:模式“X”切换失败。R".
                String mes = "模式“" + model_name + "”" + (change_statue ? "切换成功" : "切换失败");
                if (reason != null){
                    mes += "。"+reason;
                }
                ContentValues values = new ContentValues();
                values.put("date", System.currentTimeMillis());
                values.put("type", "0");
                values.put("content", "省电模式:" + mes);
                context.getContentResolver().insert(LogsContent.CONTENT_URI, values);
            }
        }
    }

}
