package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvatro.safe.view.Alert_Controller;

/** What an AlertActivity shows: title, message or list, custom view, two buttons. */
public class AlertDialogParams {
    private final Context context;
    public CharSequence title;
    public CharSequence message;
    public View contentView;
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public AlertDialogParams(Context context) {
        this.context = context;
    }

    public void apply(final Alert_Controller alert) {
        if (title != null) {
            alert.setTitle(title);
        }
        if (message != null) {
            alert.setMessage(message);
        }
        if (contentView != null) {
            alert.setEmbeddedView(contentView);
        }
        if (positiveText != null) {
            alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
        }
        if (negativeText != null) {
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
        }
        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    DialogInterface dialog = Alert_Controller.getDialogInterface(alert);
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                }
            });
            Alert_Controller.setListView(alert, list);
            Alert_Controller.setListAdapter(alert, adapter);
        }
    }
}
