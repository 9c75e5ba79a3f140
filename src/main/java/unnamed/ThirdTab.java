package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofSendOrder;
import com.belvatro.safe.ui_rebuild.PickproofCilck2;
import com.belvatro.safe.ui_rebuild.PickproofCilck3;
import com.belvatro.safe.ui_rebuild.PickproofCilck4;
import com.belvatro.safe.ui_rebuild.PickproofCilck5;

/** The anti-theft screen's remote-command page: each command's page, and sending a command. */
public class ThirdTab extends TabItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getActivity();
        return entries(c, new String[] { getString(R.string.photo_uppload), getString(R.string.handle_photo),
                getString(R.string.handle_location), getString(R.string.handle_alarm), getString(R.string.pickproof_set_orders_send) },
                new Intent[] { new Intent(c, PickproofCilck2.class), new Intent(c, PickproofCilck3.class), new Intent(c, PickproofCilck4.class),
                        new Intent(c, PickproofCilck5.class), new Intent(c, PickproofSendOrder.class) });
    }

    /** A column of buttons, each opening its screen. */
    static View entries(final Context c, String[] labels, final Intent[] screens) {
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < labels.length; i++) {
            final Intent screen = screens[i];
            Button b = new Button(c);
            b.setText(labels[i]);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    c.startActivity(screen);
                }
            });
            list.addView(b, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
