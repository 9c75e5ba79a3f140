package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Builder of the app's alert (see BaseDialogBuilder), with the short names the older screens use. */
public class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder title(CharSequence t) { return setTitle(t); }
    public AlertDialogBuilder title(int resId) { return setTitle(resId); }
    public AlertDialogBuilder message(CharSequence m) { return setMessage(m); }
    public AlertDialogBuilder message(int resId) { return setMessage(resId); }
    public AlertDialogBuilder positiveButton(CharSequence text, DialogInterface.OnClickListener l) { return setPositiveButton(text, l); }
    public AlertDialogBuilder negativeButton(CharSequence text, DialogInterface.OnClickListener l) { return setNegativeButton(text, l); }
    public AlertDialogBuilder cancelable(boolean c) { return setCancelable(c); }
    public AlertDialogBuilder positiveButton(int textRes, DialogInterface.OnClickListener l) { return setPositiveButton(textRes, l); }
    public AlertDialogBuilder negativeButton(int textRes, DialogInterface.OnClickListener l) { return setNegativeButton(textRes, l); }
    public AlertDialogBuilder setMessageText(CharSequence m) { return setMessage(m); }
    public AlertDialogBuilder setOnCloseListener(DialogInterface.OnDismissListener l) { return setOnDismissListener(l); }
    public AppAlertDialog showDialog() { return show(); }
    public AlertDialogBuilder setTitleText(int resId) { return setTitle(resId); }
    public AlertDialogBuilder setSingleChoiceArray(int arrayRes, int checked, DialogInterface.OnClickListener l) { return setSingleChoiceItems(arrayRes, checked, l); }
    public AlertDialogBuilder setTitleText(CharSequence t) { return setTitle(t); }
    public AlertDialogBuilder setOkButton(int resId, DialogInterface.OnClickListener l) { return setPositiveButton(resId, l); }
    public AlertDialogBuilder setMainButton(int which) { return setButtonHighlight(which); }

    // left, right and middle: the negative, positive and neutral buttons; a drawable (an icon, not a
    // word) goes on the dialog's icon button, which answers as that button
    public AlertDialogBuilder setLeftButton(int resId, DialogInterface.OnClickListener l) { return sideButton(resId, DialogInterface.BUTTON_NEGATIVE, l); }
    public AlertDialogBuilder setRightButton(int resId, DialogInterface.OnClickListener l) { return sideButton(resId, DialogInterface.BUTTON_POSITIVE, l); }
    public AlertDialogBuilder setMiddleButton(int resId, DialogInterface.OnClickListener l) { return sideButton(resId, DialogInterface.BUTTON_NEUTRAL, l); }
    public AlertDialogBuilder setButton(int resId, DialogInterface.OnClickListener l) { return setPositiveButton(resId, l); }

    private AlertDialogBuilder sideButton(int resId, final int which, final DialogInterface.OnClickListener l) {
        if ("drawable".equals(context.getResources().getResourceTypeName(resId))) {
            return setIconButton(resId, new android.view.View.OnClickListener() {
                public void onClick(android.view.View v) { l.onClick(null, which); }
            });
        }
        if (which == DialogInterface.BUTTON_POSITIVE) return setPositiveButton(resId, l);
        return which == DialogInterface.BUTTON_NEGATIVE ? setNegativeButton(resId, l) : setNeutralButton(resId, l);
    }
}
