package com.belvatro.safe.memoryaccelerate.set;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.GuideStateChecker;
import unnamed.ToastUtil;

/**
 * The mask page of the forced acceleration's guide: it sends the user to the system's
 * accessibility settings to switch the app's service on and stays under them with a hint. Once the
 * service connects, AccessibilityServiceConnectedReceiver (guide state 1) starts it again with
 * "finish_blank" and it closes; coming back from the settings without that closes it too.
 */
public class MemBlankActivity extends AbstractActivity {
    private static final int GUIDE_STATE_MEMORY = 1;
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (finishIfAsked(getIntent())) {
            return;
        }
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.mem_blank_hint);
        setContentView(hint);

        AppPrefs.setMemBlankShown(this, true);
        GuideStateChecker.setBlankGuideShown(this, true);
        GuideStateChecker.setGuideState(this, GUIDE_STATE_MEMORY);
        ToastUtil.startActivitySafely(this, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishIfAsked(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is this page opening the settings; a later one is the user back from
        // them without the service on.
        if (++resumeCount > 1 && !isFinishing()) {
            GuideStateChecker.setGuideState(this, 0);
            GuideStateChecker.setBlankGuideShown(this, false);
            finish();
        }
    }

    private boolean finishIfAsked(Intent intent) {
        if (intent != null && intent.getBooleanExtra("finish_blank", false)) {
            AppPrefs.setMemBlankShown(this, false);
            finish();
            return true;
        }
        return false;
    }
}
