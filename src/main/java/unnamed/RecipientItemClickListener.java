package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.sms.view.RecipientEditor;

/**
 * A tap on a recipient chip shows its delete mark; a second tap removes the chip, lays out the
 * others again and tells the editor's listener which recipient went.
 */
public class RecipientItemClickListener implements View.OnClickListener {
    private final RecipientEditor editor;
    private final ImageView deleteIcon;
    private final LinearLayout item;
    private final TextView text;

    public RecipientItemClickListener(RecipientEditor editor, ImageView deleteIcon,
            LinearLayout item, TextView text) {
        this.editor = editor;
        this.deleteIcon = deleteIcon;
        this.item = item;
        this.text = text;
    }

    public void onClick(View v) {
        if (deleteIcon.getVisibility() != View.VISIBLE) {
            item.setBackgroundResource(R.drawable.recipient_chip_selected);
            deleteIcon.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout row = (LinearLayout) item.getTag();
        if (row != null) {
            row.removeView(item);
        }
        RecipientEditor.accessLayoutItems(editor, RecipientEditor.accessTakeItems(editor), true,
                0.0F, false);
        RecipientListener listener = RecipientEditor.accessRemoveListener(editor);
        if (listener != null) {
            listener.removeRecipient(text.getText().toString());
        }
    }
}
