package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.vipcenter.VipMsgThread;

/**
 * The private conversation's messages (VipMsgThread, layout 2130903217): the text and its time, on
 * the left when received (direction 1), on the right when sent.
 */
public class MessageAdapter extends ResourceCursorAdapter {
    private final VipMsgThread thread;

    public MessageAdapter(Context context, VipMsgThread thread, int layout, Cursor cursor) {
        super(context, layout, cursor, 0);
        this.thread = thread;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        boolean received = cursor.getInt(4) == 1;
        TextView body = (TextView) view.findViewById(com.belvatro.safe.R.id.vip_msg_body);
        TextView date = (TextView) view.findViewById(com.belvatro.safe.R.id.vip_msg_date);
        body.setText(cursor.getString(3));
        date.setText((received ? "" : "\u6211 ") + DateFormatter.format(context, cursor.getLong(2), true));
        ((LinearLayout) view).setGravity(received ? Gravity.LEFT : Gravity.RIGHT);
        body.setBackgroundColor(received ? 0xffe3f2fd : 0xffe8f5e9);
    }
}
