package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import com.belvatro.safe.view.Alert_Controller;

/**
 * The app's alert: a Dialog laid out by Alert_Controller (layout alert_dialog) with a title and
 * icon, a message, an embedded view or list, and up to three buttons that close it after their
 * listener ran.
 */
public class AlertDialog extends Dialog {
    final Alert_Controller controller;
    int iconButtonResource;
    View.OnClickListener iconButtonListener;
    int buttonHighlight;
    int messageGravity;

    public AlertDialog(Context context) {
        this(context, 0);
    }

    public AlertDialog(Context context, int theme) {
        super(context, theme);
        controller = new Alert_Controller(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (iconButtonResource > 0) {
            PendingAlertOptions.pendingIconResource = iconButtonResource;
            PendingAlertOptions.pendingIconClickListener = iconButtonListener;
        }
        if (buttonHighlight > 0) PendingAlertOptions.pendingButtonBackground = buttonHighlight;
        controller.installContent();
        if (messageGravity != 0) ((TextView) findViewById(R.id.message)).setGravity(messageGravity);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setMessage(CharSequence message) { controller.setMessage(message); }
    public void setMessageText(CharSequence message) { setMessage(message); }
    public void setIcon(int resId) { controller.setIcon(resId); }
    public void setIcon(Drawable icon) { controller.setIconDrawable(icon); }
    public void setView(View view) { controller.setEmbeddedView(view); }
    public void setCustomView(View view) { controller.setCustomView(view); }

    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        controller.setButton(which, text, listener, null);
    }
    public void setButton(CharSequence text, DialogInterface.OnClickListener listener) { setButton(BUTTON_POSITIVE, text, listener); }
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { setButton(BUTTON_POSITIVE, text, listener); }
    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { setButton(BUTTON_NEGATIVE, text, listener); }
    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) { setButton(BUTTON_NEUTRAL, text, listener); }

    public Button getButton(int which) {
        switch (which) {
            case BUTTON_POSITIVE: return Alert_Controller.getPositiveButton(controller);
            case BUTTON_NEGATIVE: return Alert_Controller.getNegativeButton(controller);
            case BUTTON_NEUTRAL: return Alert_Controller.getNeutralButton(controller);
            default: return null;
        }
    }

    public ListView getListView() { return controller.getListView(); }
    public ListView getChoiceListView() { return controller.getListView(); }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        controller.setCancelable(flag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return controller.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return controller.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
