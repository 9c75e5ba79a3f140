package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.ComposeMessageActivity;
import com.belvatro.safe.sms.ui.ImageWatchActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The messages of one conversation, SMS and MMS in one cursor (PROJECTION, oldest first), as
 * chat bubbles: received on the left, sent on the right with their state. The time shows once
 * per five minutes; a number in a message opens the number menu, the sender of a group message
 * the contact menu, and an MMS picture the picture viewer.
 */
public class MessageListAdapter extends CursorAdapter {
    /**
     * Column order matters, the screen reads by position: 0 "sms" or "mms", 1 id, 2 thread;
     * SMS: 3 address, 4 body, 5 date (ms), 8 box; MMS: 12 and 13 subject and its charset,
     * 14 date (s), 17 message type, 18 box, 26 content location.
     */
    public static final String[] PROJECTION = { "transport_type", "_id", "thread_id", "address",
            "body", "date", "date_sent", "read", "type", "status", "locked", "error_code", "sub",
            "sub_cs", "date", "date_sent", "read", "m_type", "msg_box", "d_rpt", "rr", "err_type",
            "locked", "st", "text_only", "m_size", "ct_l" };

    private static final Pattern NUMBER = Pattern.compile("\\d{5,}");

    private final ComposeMessageActivity activity;
    private MessageMenuCallback menuCallback;
    private final HashMap<Long, Bitmap> thumbnails = new HashMap<Long, Bitmap>();

    public MessageListAdapter(ComposeMessageActivity activity, Cursor cursor) {
        super(activity, cursor, 0);
        this.activity = activity;
    }

    public void setMenuCallback(MessageMenuCallback callback) {
        this.menuCallback = callback;
    }

    /** Forgets the MMS pictures loaded so far; they are loaded again as rows are drawn. */
    public void resetItems() {
        thumbnails.clear();
    }

    public Cursor currentCursor() {
        return getCursor();
    }

    public void closeCursor() {
        changeCursor(null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.sms_message_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        TextView dateView = (TextView) view.findViewById(R.id.sms_item_date);
        TextView senderView = (TextView) view.findViewById(R.id.sms_item_sender);
        LinearLayout bubble = (LinearLayout) view.findViewById(R.id.sms_item_bubble);
        TextView bodyView = (TextView) view.findViewById(R.id.sms_item_body);
        ImageView imageView = (ImageView) view.findViewById(R.id.sms_item_image);
        TextView statusView = (TextView) view.findViewById(R.id.sms_item_status);

        boolean sms = "sms".equals(c.getString(0));
        long id = c.getLong(1);
        long date;
        int box;
        String body;
        if (sms) {
            date = c.getLong(5);
            box = c.getInt(8);
            body = c.getString(4);
        } else {
            date = c.getLong(14) * 1000L;
            box = c.getInt(18);
            body = c.getInt(17) == 130 ? c.getString(26) : DateFormatter.getMmsText(c, 12, 13);
            if (TextUtils.isEmpty(body)) {
                body = context.getString(R.string.sms_empty_snippet);
            }
        }
        boolean incoming = box == 1 || box == 0;

        // Messages within five minutes of the last shown time (collectThreadIds) show none.
        if (ComposeMessageActivity.getThreadIdSet(activity).contains(c.getString(1))) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateFormat.format("yyyy-MM-dd kk:mm", date));
        }

        final String sender = c.getString(3);
        if (incoming && sms && ComposeMessageActivity.isMultiRecipient(activity)
                && !TextUtils.isEmpty(sender)) {
            senderView.setVisibility(View.VISIBLE);
            senderView.setText(sender);
            senderView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (menuCallback != null) {
                        menuCallback.showContactMenu(v, sender);
                    }
                }
            });
        } else {
            senderView.setVisibility(View.GONE);
        }

        bubble.setGravity(incoming ? Gravity.LEFT : Gravity.RIGHT);
        bodyView.setBackgroundColor(context.getResources().getColor(
                incoming ? R.color.sms_bubble_in : R.color.sms_bubble_out));
        bodyView.setText(body);
        final Matcher m = NUMBER.matcher(body == null ? "" : body);
        if (m.find()) {
            final String number = m.group();
            bodyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (menuCallback != null) {
                        menuCallback.showNumberMenu(v, number);
                    }
                }
            });
        } else {
            bodyView.setOnClickListener(null);
            bodyView.setClickable(false);
        }

        if (sms) {
            statusView.setText(box == 5 ? "发送失败" : box == 4 || box == 6 ? "发送中" : "");
        } else {
            statusView.setText("");
        }
        statusView.setVisibility(TextUtils.isEmpty(statusView.getText()) ? View.GONE : View.VISIBLE);

        Bitmap thumb = sms ? null : thumbnail(context, id);
        if (thumb != null) {
            final long mmsId = id;
            imageView.setImageBitmap(thumb);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ImageWatchActivity.class);
                    intent.putExtra("mms_imgage_id", Long.toString(mmsId));
                    activity.startActivity(intent);
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /** The picture of an MMS, cached while the list lives (resetItems drops them), or null. */
    private Bitmap thumbnail(Context context, long mmsId) {
        if (!thumbnails.containsKey(mmsId)) {
            thumbnails.put(mmsId, DateFormatter.loadThumbnail(context, (int) mmsId, 120, 120));
        }
        return thumbnails.get(mmsId);
    }
}
