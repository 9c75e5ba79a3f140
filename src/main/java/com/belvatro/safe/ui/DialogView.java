/*
 * Shows a notice screen without a title whose content depends on the "type" extra, which defaults
 * to 1. Type 1 shows both titles, both dividers and the update message, with only the OK button.
 * Type 2 shows just the main update message and adds a second button labelled update_next. Type 3
 * shows the sms message with a cancel button. The OK listener receives the type, and the second
 * button's listener depends on it.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.DialogSecondaryListener;

public class DialogView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        // The window feature has to be requested before setContentView; requesting it afterwards
        // makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_notice);
        int type = getIntent().getIntExtra("type", 1);
        TextView text1 = (TextView) findViewById(R.id.text_title1);
        TextView text2 = (TextView) findViewById(R.id.text_title2);
        ImageView image1 = (ImageView) findViewById(R.id.image_divider);
        ImageView image2 = (ImageView) findViewById(R.id.image_divider1);
        TextView text = (TextView) findViewById(R.id.text_message);
        // A type other than 1, 2 or 3 changes no view here, so the titles, dividers and message
        // keep the visibility and text the layout gives them.
        if (type == 1) {
            text1.setVisibility(View.VISIBLE);
            text1.setText(R.string.update_title1);
            text2.setVisibility(View.VISIBLE);
            text2.setText(R.string.update_title2);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.update_message);
            image1.setVisibility(View.VISIBLE);
            image2.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.main_update_message);
        } else if (type == 3) {
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
            image1.setVisibility(View.GONE);
            image2.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(R.string.sms);
        }
        Button button_ok = (Button) findViewById(R.id.button1);
        button_ok.setText(R.string.ok);
        button_ok.setOnClickListener(new DialogConfirmListener(this, type));
        Button button_next = (Button) findViewById(R.id.button2);
        // The role of the second button follows the type; for type 1 and any unknown type the
        // button is hidden.
        if (type == 2) {
            button_next.setText(R.string.update_next);
            button_next.setVisibility(View.VISIBLE);
            button_next
            .setOnClickListener(new DialogSecondaryListener(this));
        } else if (type == 3) {
            button_next.setText(R.string.cancel);
            button_next.setVisibility(View.VISIBLE);
            button_next.setOnClickListener(new DialogCancelListener(this));
        } else {
            button_next.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);

    }

}
