/*
 * Shows a small dialog-style screen whose text and buttons depend on the "type" extra. Type 3
 * shows a link tip with OK and cancel. Type 1 takes the ad content and a permission list from
 * SafeApplication.sharedData, adds a two-tab view whose listeners switch between info and
 * permissions, and sets adFlag. Other types keep the layout's defaults. For every type, the two
 * buttons get the same confirm and cancel listeners, which receive this activity.
 */
package com.belvatro.safe.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.main.SafeApplication;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.AdInfoTabListener;
import unnamed.CancelButtonListener;
import unnamed.ConfirmButtonListener;
import unnamed.PermissionTabListener;
import unnamed.ToastUtil;

public class DialogView extends AbstractActivity {
    private TextView messageView = null;
    private Button primaryButton = null;
    private Button secondaryButton = null;
    private int type = 0;
    /**
     * Set to 1 only for the ad layout (type 1); otherwise it stays 0.
     */
    private int adFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_view);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        messageView = (TextView) findViewById(R.id.dialog_view_message);
        primaryButton = (Button) findViewById(R.id.dialog_view_primary);
        secondaryButton = (Button) findViewById(R.id.dialog_view_secondary);
        if (type == 3) {
            messageView.setText(R.string.msg_link_tip);
            primaryButton.setText(R.string.ok);
            secondaryButton.setText(R.string.cancel);
        }
        if (type == 1) {
            // Concatenating with "" turns a missing "AdAction" entry into the text "null" rather
            // than throwing.
            String adContent = "" + SafeApplication.sharedData.get("AdAction");
            ArrayList permissionInfo = (ArrayList) SafeApplication.sharedData.get("PermissionInfo");
            messageView.setText(adContent);
            View adView = ToastUtil.inflateView(DialogView.this, R.layout.dialog_ad_tabs);
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.dialog_ad_container);
            final Button btnBack = (Button) adView.findViewById(R.id.ad_tab_info);
            final Button btnConfirm = (Button) adView.findViewById(R.id.ad_tab_permission);
            // The info tab starts highlighted; the tab listeners receive both buttons so they can
            // move the highlight.
            btnBack.setBackgroundResource(R.drawable.ad_tab_selected_bg);
            primaryButton.setText("查看广告详情");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
            // Sets side margins of 40 pixels, since setMargins takes raw pixel values.
            params.setMargins(40, 0, 40, 0);
            primaryButton.setLayoutParams(params);
            adFlag = 1;
            secondaryButton.setText(R.string.cancel);
            btnBack.setOnClickListener(new AdInfoTabListener(DialogView.this, btnBack, btnConfirm, adContent));
            btnConfirm.setOnClickListener(new PermissionTabListener(DialogView.this, btnConfirm, btnBack, permissionInfo));
            // Clears the container first, so the inflated tab view is its only child.
            adLayout.removeAllViews();
            adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        primaryButton.setOnClickListener(new ConfirmButtonListener(this));
        secondaryButton.setOnClickListener(new CancelButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
