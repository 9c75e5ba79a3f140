package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * A long press on a message offers "删除" (asks first) and "移入拦截记录" for that one message.
 */
public class MessageLongClickListener implements AdapterView.OnItemLongClickListener,
        DialogInterface.OnClickListener {
    private final ComposeMessageActivity activity;
    private int position;

    public MessageLongClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;
        new android.app.AlertDialog.Builder(activity)
                .setItems(new CharSequence[] { "删除", "移入拦截记录" }, this).show();
        return true;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Cursor cursor = (Cursor) ComposeMessageActivity.getAdapter(activity).getItem(position);
        if (cursor == null) {
            return;
        }
        if (which == 0) {
            // The list's cursor moves as rows are drawn: the dialog gets this row's type and id.
            MatrixCursor row = new MatrixCursor(new String[] { "transport_type", "_id" });
            row.addRow(new Object[] { cursor.getString(0), Long.valueOf(cursor.getLong(1)) });
            row.moveToFirst();
            ComposeMessageActivity.showDeleteDialog(activity, row);
        } else {
            activity.archiveCursorMessage(cursor);
        }
    }
}
