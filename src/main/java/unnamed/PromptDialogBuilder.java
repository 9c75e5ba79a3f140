package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/** Builds a PromptDialog: title, message, cancelable, and its two buttons. */
public class PromptDialogBuilder {
    private final Context context;
    private int title;
    private int message;
    private boolean cancelable = true;
    private int positiveText;
    private int negativeText;
    private DialogInterface.OnClickListener positive;
    private DialogInterface.OnClickListener negative;

    public PromptDialogBuilder(Context context) {
        this.context = context;
    }

    public PromptDialogBuilder setTitle(int title) {
        this.title = title;
        return this;
    }

    public PromptDialogBuilder setMessage(int message) {
        this.message = message;
        return this;
    }

    public PromptDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PromptDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positive = listener;
        return this;
    }

    public PromptDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negative = listener;
        return this;
    }

    public PromptDialog create() {
        PromptDialog dialog = new PromptDialog(context);
        if (title != 0) dialog.setTitle(title);
        if (message != 0) dialog.setMessage(context.getString(message));
        dialog.setCancelable(cancelable);
        if (positiveText != 0) dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText), positive);
        if (negativeText != 0) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), negative);
        return dialog;
    }
}
