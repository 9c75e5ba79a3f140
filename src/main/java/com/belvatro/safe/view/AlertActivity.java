package com.belvatro.safe.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.AlertParams;

/**
 * A screen that shows itself as an alert (title, message or list, custom view, buttons) through
 * the app's Alert_Controller. Subclasses fill alertParams in onCreate, then call setupAlert.
 * Closing the alert closes the screen.
 */
public class AlertActivity extends Activity implements DialogInterface {
    protected Alert_Controller alert;
    protected AlertParams alertParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert = new Alert_Controller(this, this, getWindow());
        alertParams = new AlertParams(this);
    }

    public void cancel() {
        finish();
    }

    public void dismiss() {
        if (!isFinishing()) {
            finish();
        }
    }

    protected void setupAlert() {
        alertParams.apply(alert);
        alert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return alert.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return alert.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
