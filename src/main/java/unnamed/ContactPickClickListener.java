package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.belvatro.safe.pickproof.EmptyFrame;
import com.belvatro.safe.pickproof.PickproofSendOrder;

/** "Pick a contact" on the send-order screen: the number picked fills the target number. */
public class ContactPickClickListener implements View.OnClickListener {
    private final PickproofSendOrder order;

    public ContactPickClickListener(PickproofSendOrder order) {
        this.order = order;
    }

    public void onClick(View v) {
        order.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String phone = intent.getStringExtra("phone");
                if (phone != null) order.numberInput.setText(phone);
                order.unregisterReceiver(this);
            }
        }, new IntentFilter("com.belvatro.safe.selectonecontact"));
        order.startActivity(new Intent(order, EmptyFrame.class).putExtra("type", 3));
    }
}
