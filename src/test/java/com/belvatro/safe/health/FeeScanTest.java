package com.belvatro.safe.health;

import static com.belvatro.safe.health.HealthTestSupport.count;
import static com.belvatro.safe.health.HealthTestSupport.openFromHub;
import static com.belvatro.safe.health.HealthTestSupport.receiveSms;
import static com.belvatro.safe.health.HealthTestSupport.waitFor;
import static com.belvatro.safe.health.HealthTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.heathcheck.FeeScanActivity;
import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;
import com.belvatro.stub.telephony.TelephonyStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AlertDialog;
import unnamed.BlacklistManager;

@RunWith(RobolectricTestRunner.class)
public class FeeScanTest {

    @Test
    public void feeScanListsFeeSmsUnsubscribesBlacklistsAndDeletesTheSelection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyStandIn.reset();
        Robolectric.setupContentProvider(TelephonyStandIn.class, "sms");
        receiveSms(app, "10086", "您的话费余额为20元", 1000L);
        receiveSms(app, "1065800012345", "您已订购彩铃业务，信息费5元/月", 2000L);
        Uri second = receiveSms(app, "+8610628888", "游戏点卡业务已开通，2元/条", 3000L);

        // the hub's health check finds them; its fee-SMS item opens the scan
        HealthCheckActivity check = Robolectric.buildActivity(HealthCheckActivity.class,
                openFromHub(R.string.hub_entry_health)).setup().get();
        waitFor(() -> withText(check.getWindow().getDecorView(), "发现2条扣费短信") != null);
        ((View) withText(check.getWindow().getDecorView(), "发现2条扣费短信").getParent()).performClick();
        FeeScanActivity page = Robolectric.buildActivity(FeeScanActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = FeeScanActivity.getItemListView(page);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.layout(0, 0, 480, 2000);
        assertEquals("共发现2条扣费短信", FeeScanActivity.getCountText(page).getText().toString());

        // a tap opens the newest message's actions: unsubscribe, then blacklist the sender
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).findViewById(R.id.first_button).performClick();
        assertEquals("+8610628888", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("TD", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        list.getChildAt(0).findViewById(R.id.second_button).performClick();
        assertTrue(BlacklistManager.getInstance(app).isBlacklisted("+8610628888"));

        // a long press starts selecting; deleting nothing is refused
        list.getChildAt(0).findViewById(R.id.item_view).performLongClick();
        View delete = page.findViewById(R.id.edit_right);
        delete.performClick();
        assertEquals("请先选择要删除的短信", ShadowToast.getTextOfLatestToast());

        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).findViewById(R.id.item_view).performClick();
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, count(app, second));
        assertEquals(2, count(app, Uri.parse("content://sms")));
        assertEquals("共发现1条扣费短信", ((TextView) page.findViewById(R.id.countText)).getText().toString());
    }
}
