package com.belvatro.safe.vipcenter.secret;

import android.content.Intent;
import android.os.Bundle;

import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import unnamed.SecretDirectory;
import unnamed.VipState;

/**
 * Base of the secret box's screens: the box's directories follow the current external storage, and
 * a screen resumed after the space was locked goes back through EnterVip first.
 */
public class VipAbstractActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecretDirectory.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VipState.needVerify) {
            startActivity(new Intent(this, EnterVip.class).putExtra("ActivityName", getClass().getName()));
        }
    }
}
