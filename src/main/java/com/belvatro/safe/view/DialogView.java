package com.belvatro.safe.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private int adFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903258);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        messageView = (TextView) findViewById(2131231555);
        primaryButton = (Button) findViewById(2131231557);
        secondaryButton = (Button) findViewById(2131231558);
        if (type == 3) {
            messageView.setText(2131427898);
            primaryButton.setText(2131427390);
            secondaryButton.setText(2131427389);
        }
        if (type == 1) {
            String adContent = "" + SafeApplication.sharedData.get("AdAction");
            ArrayList permissionInfo = (ArrayList) SafeApplication.sharedData.get("PermissionInfo");
            messageView.setText(adContent);
            View adView = ToastUtil.inflateView(DialogView.this, 2130903123);
            LinearLayout adLayout = (LinearLayout) findViewById(2131231553);
            final Button btnBack = (Button) adView.findViewById(2131231080);
            final Button btnConfirm = (Button) adView.findViewById(2131231081);
            btnBack.setBackgroundResource(2130837640);
            primaryButton.setText("查看广告详情");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
            params.setMargins(40, 0, 40, 0);
            primaryButton.setLayoutParams(params);
            adFlag = 1;
            secondaryButton.setText(2131427389);
            btnBack.setOnClickListener(new AdInfoTabListener(DialogView.this, btnBack, btnConfirm, adContent));
            btnConfirm.setOnClickListener(new PermissionTabListener(DialogView.this, btnConfirm, btnBack, permissionInfo));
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
