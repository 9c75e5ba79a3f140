package com.belvatro.safe.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActionLogContract;

@RunWith(RobolectricTestRunner.class)
public class BatteryModelLogTest {
    @Test
    public void batteryModeBroadcastIsLogged() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.belvatro.safe.battery.CHANGE_MODEL");
        intent.putExtra("model_name", "夜间省电");
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        Cursor c = context.getContentResolver().query(ActionLogContract.CONTENT_URI,
                new String[] {"content", "type"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("省电模式:模式“夜间省电”切换成功", c.getString(0));
        assertEquals("0", c.getString(1));
        c.close();
    }
}
