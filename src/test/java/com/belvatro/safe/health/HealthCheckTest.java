package com.belvatro.safe.health;

import static com.belvatro.safe.health.HealthTestSupport.openFromHub;
import static com.belvatro.safe.health.HealthTestSupport.receiveSms;
import static com.belvatro.safe.health.HealthTestSupport.waitFor;
import static com.belvatro.safe.health.HealthTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.heathcheck.FeeScanActivity;
import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;
import com.belvatro.safe.memoryaccelerate.set.MemBlankActivity;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPrefs;
import unnamed.GuideStateChecker;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest {

    @Test
    public void theHubsHealthCheckScoresTheItemsAndEachFixWorks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyStandIn.reset();
        Robolectric.setupContentProvider(TelephonyStandIn.class, "sms");
        receiveSms(app, "1065800012345", "您已订购彩铃业务，信息费5元/月", 2000L);
        AppPrefs.setMonitorEnabled(app, false);
        AppPrefs.setOptimizeDone(app, true);
        GuideStateChecker.setScanCompleteTime(app, System.currentTimeMillis());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000L << 20;
        memory.availMem = 100L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        Intent open = openFromHub(R.string.hub_entry_health);
        assertEquals(HealthCheckActivity.class.getName(), open.getComponent().getClassName());
        HealthCheckActivity page = Robolectric.buildActivity(HealthCheckActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        TextView score = (TextView) page.findViewById(R.id.score);

        // protection off (20), memory 90% used (10) and a fee SMS (10) cost 40 points
        waitFor(() -> "60".equals(score.getText().toString()));
        assertEquals("待优化项（3）", ((TextView) page.findViewById(R.id.warning_header)).getText().toString());
        assertEquals("安全项（3）", ((TextView) page.findViewById(R.id.safe_header)).getText().toString());

        // a tap turns protection on and the check runs again
        ((View) withText(root, "实时防护未开启").getParent()).performClick();
        waitFor(() -> "80".equals(score.getText().toString()));
        assertTrue(AppPrefs.isMonitorEnabled(app));
        assertNull(withText(root, "实时防护未开启"));

        // the memory item starts the acceleration (its accessibility service is off: the blank page first)
        ((View) withText(root, "内存占用过高").getParent()).performClick();
        assertEquals(MemBlankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the fee SMS item opens the fee scan
        ((View) withText(root, "发现1条扣费短信").getParent()).performClick();
        assertEquals(FeeScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
