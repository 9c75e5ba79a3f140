package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvatro.safe.view.Alert_Controller;
import com.belvatro.safe.view.Alert_Controller$RecycleListView;

/**
 * Builds the app's alert (AppAlertDialog, the most derived of its names) the way android.app.AlertDialog.Builder
 * does: title, icon, message or view, a list of items (plain, single or multiple choice) and up to
 * three buttons. A plain item click closes the dialog; a choice click does not.
 */
public abstract class BaseDialogBuilder<B extends BaseDialogBuilder<B>> {
    protected final Context context;
    private int theme;
    private CharSequence title, message;
    private int iconId = -1;
    private Drawable icon;
    private View view, customTitle;
    private final CharSequence[] buttonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListener = new DialogInterface.OnClickListener[3];
    private ListAdapter adapter;
    private int choiceMode = ListView.CHOICE_MODE_NONE;
    private int checkedItem = -1;
    private boolean[] checkedItems;
    private DialogInterface.OnClickListener itemListener;
    private DialogInterface.OnMultiChoiceClickListener multiListener;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnKeyListener keyListener;
    private int iconButton;
    private View.OnClickListener iconButtonListener;
    private int highlight;
    private int messageGravity;

    protected BaseDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() { return (B) this; }

    public Context getContext() { return context; }

    public B setTheme(int theme) { this.theme = theme; return self(); }
    public B setTitle(CharSequence title) { this.title = title; return self(); }
    public B setTitle(int resId) { return setTitle(context.getText(resId)); }
    public B setCustomTitle(View v) { this.customTitle = v; return self(); }
    public B setMessage(CharSequence message) { this.message = message; return self(); }
    public B setMessage(int resId) { return setMessage(context.getText(resId)); }
    public B setIcon(int resId) { this.iconId = resId; return self(); }
    public B setIcon(Drawable icon) { this.icon = icon; return self(); }
    public B setView(View view) { this.view = view; return self(); }
    public B setCancelable(boolean cancelable) { this.cancelable = cancelable; return self(); }
    public B setOnCancelListener(DialogInterface.OnCancelListener l) { this.cancelListener = l; return self(); }
    public B setOnDismissListener(DialogInterface.OnDismissListener l) { this.dismissListener = l; return self(); }
    public B setOnKeyListener(DialogInterface.OnKeyListener l) { this.keyListener = l; return self(); }

    private B button(int index, CharSequence text, DialogInterface.OnClickListener l) {
        buttonText[index] = text;
        buttonListener[index] = l;
        return self();
    }
    public B setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { return button(0, text, l); }
    public B setPositiveButton(int resId, DialogInterface.OnClickListener l) { return button(0, context.getText(resId), l); }
    public B setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { return button(1, text, l); }
    public B setNegativeButton(int resId, DialogInterface.OnClickListener l) { return button(1, context.getText(resId), l); }
    public B setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) { return button(2, text, l); }
    public B setNeutralButton(int resId, DialogInterface.OnClickListener l) { return button(2, context.getText(resId), l); }

    /** An extra icon button in the title bar. */
    public B setIconButton(int resId, View.OnClickListener l) { iconButton = resId; iconButtonListener = l; return self(); }

    /** Which button gets the highlighted background: 1 positive, 2 neutral, 3 negative, 0 by count. */
    public B setButtonHighlight(int which) { highlight = which; return self(); }
    public B setButtonStyle(int which) { return setButtonHighlight(which); }
    public B setDialogType(int which) { return setButtonHighlight(which); }
    public B setStyle(int which) { return setButtonHighlight(which); }
    public B setMode(int which) { return setButtonHighlight(which); }
    public B style(int which) { return setButtonHighlight(which); }

    /** Gravity of the message text (Gravity.LEFT is 3). */
    public B setMessageGravity(int gravity) { messageGravity = gravity; return self(); }

    private ArrayAdapter<CharSequence> textAdapter(CharSequence[] items, int layout) {
        return new ArrayAdapter<CharSequence>(context, layout, items);
    }

    public B setItems(CharSequence[] items, DialogInterface.OnClickListener l) {
        return setAdapter(textAdapter(items, android.R.layout.simple_list_item_1), l);
    }
    public B setItems(int arrayRes, DialogInterface.OnClickListener l) { return setItems(context.getResources().getTextArray(arrayRes), l); }
    public B setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) {
        this.adapter = adapter;
        this.itemListener = l;
        this.choiceMode = ListView.CHOICE_MODE_NONE;
        return self();
    }

    public B setSingleChoiceItems(ListAdapter adapter, int checked, DialogInterface.OnClickListener l) {
        this.adapter = adapter;
        this.checkedItem = checked;
        this.itemListener = l;
        this.choiceMode = ListView.CHOICE_MODE_SINGLE;
        return self();
    }
    public B setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener l) {
        return setSingleChoiceItems(textAdapter(items, android.R.layout.simple_list_item_single_choice), checked, l);
    }
    public B setItems(int arrayRes, int checked, DialogInterface.OnClickListener l) { return setSingleChoiceItems(arrayRes, checked, l); }
    public B setSingleChoiceItems(int arrayRes, int checked, DialogInterface.OnClickListener l) {
        return setSingleChoiceItems(context.getResources().getTextArray(arrayRes), checked, l);
    }

    public B setMultiChoiceItems(CharSequence[] items, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) {
        this.adapter = textAdapter(items, android.R.layout.simple_list_item_multiple_choice);
        this.checkedItems = checked;
        this.multiListener = l;
        this.choiceMode = ListView.CHOICE_MODE_MULTIPLE;
        return self();
    }
    public B setMultiChoiceItems(int arrayRes, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) {
        return setMultiChoiceItems(context.getResources().getTextArray(arrayRes), checked, l);
    }

    public AppAlertDialog create() {
        final AppAlertDialog d = new AppAlertDialog(context, theme);
        if (customTitle != null) d.setCustomView(customTitle);
        if (title != null) d.setTitle(title);
        if (iconId >= 0) d.setIcon(iconId);
        if (icon != null) d.setIcon(icon);
        if (message != null) d.setMessage(message);
        if (view != null) d.setView(view);
        if (buttonText[0] != null) d.setButton(DialogInterface.BUTTON_POSITIVE, buttonText[0], buttonListener[0]);
        if (buttonText[1] != null) d.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText[1], buttonListener[1]);
        if (buttonText[2] != null) d.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText[2], buttonListener[2]);
        if (adapter != null) d_list(d);
        d.setCancelable(cancelable);
        if (cancelable) d.setCanceledOnTouchOutside(true);
        if (cancelListener != null) d.setOnCancelListener(cancelListener);
        if (dismissListener != null) d.setOnDismissListener(dismissListener);
        if (keyListener != null) d.setOnKeyListener(keyListener);
        d.iconButtonResource = iconButton;
        d.iconButtonListener = iconButtonListener;
        d.buttonHighlight = highlight;
        d.messageGravity = messageGravity;
        return d;
    }

    private void d_list(final AlertDialog d) {
        final ListView list = new Alert_Controller$RecycleListView(context);
        list.setAdapter(adapter);
        list.setChoiceMode(choiceMode);
        if (choiceMode == ListView.CHOICE_MODE_SINGLE && checkedItem >= 0) {
            list.setItemChecked(checkedItem, true);
            list.setSelection(checkedItem);
        }
        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.length; i++) list.setItemChecked(i, checkedItems[i]);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                    boolean on = list.isItemChecked(position);
                    if (checkedItems != null && position < checkedItems.length) checkedItems[position] = on;
                    if (multiListener != null) multiListener.onClick(d, position, on);
                    return;
                }
                if (itemListener != null) itemListener.onClick(d, position);
                if (choiceMode == ListView.CHOICE_MODE_NONE) d.dismiss();
            }
        });
        Alert_Controller.setListView(d.controller, list);
        Alert_Controller.setListAdapter(d.controller, adapter);
        if (choiceMode == ListView.CHOICE_MODE_SINGLE) Alert_Controller.setCheckedItem(d.controller, checkedItem);
    }

    public AppAlertDialog show() {
        AppAlertDialog d = create();
        d.show();
        return d;
    }
}
