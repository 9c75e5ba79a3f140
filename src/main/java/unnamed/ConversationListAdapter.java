package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.ui.ComposeMessageBatchDeleteActivity;

import java.util.HashSet;

/**
 * The messages of one conversation for the batch delete screen (PROJECTION, as the
 * conversation screen reads them), each with a box ticked when its id is in the selected set.
 */
public class ConversationListAdapter extends CursorAdapter {
    public static final String[] PROJECTION = MessageListAdapter.PROJECTION;

    private boolean checkable;
    private HashSet selectedIds = new HashSet();

    public ConversationListAdapter(ComposeMessageBatchDeleteActivity activity, Cursor cursor) {
        super(activity, cursor, 0);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setSelectedIds(HashSet ids) {
        this.selectedIds = ids;
    }

    public void close() {
        changeCursor(null);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.sms_batch_delete_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        boolean sms = "sms".equals(c.getString(0));
        String body = sms ? c.getString(4) : DateFormatter.getMmsText(c, 12, 13);
        if (TextUtils.isEmpty(body)) {
            body = context.getString(R.string.sms_empty_snippet);
        }
        long date = sms ? c.getLong(5) : c.getLong(14) * 1000L;
        ((TextView) view.findViewById(R.id.sms_delete_body)).setText(body);
        ((TextView) view.findViewById(R.id.sms_delete_date)).setText(
                DateFormat.format("yyyy-MM-dd kk:mm", date));
        CheckBox box = (CheckBox) view.findViewById(R.id.sms_delete_check);
        box.setVisibility(checkable ? View.VISIBLE : View.GONE);
        box.setChecked(selectedIds.contains(c.getString(1)));
    }
}
