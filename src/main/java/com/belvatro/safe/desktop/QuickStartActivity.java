/*
 * Opens from a home-screen launch that carries source bounds and either hands off to another
 * screen or plays a short animation over the launch point. When the memory-accelerate feature and
 * its widget flag are both on, it opens the guide or the scan activity and finishes at once.
 * Otherwise it moves the root layout over the tapped icon, starts the icon and glow animations,
 * and starts a ProcessScanner task on a worker thread. showResult swaps the animation for a
 * message and posts message 1 to the handler after 3000 ms. The activity finishes when paused, and
 * on any touch once the result is shown.
 */
package com.belvatro.safe.desktop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.memoryaccelerate.MemoryAccelerateGuideActivity;
import com.belvatro.safe.memoryaccelerate.force_new.MFScanActivity;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.MemAccelerateSettings;
import unnamed.ProcessScanner;
import unnamed.QuickStartAnimationListener;
import unnamed.QuickStartClickListener;
import unnamed.QuickStartHandler;
import unnamed.QuickStartScanTask;
import unnamed.ToastUtil;

/**
 * The static accessors at the end give QuickStartHandler, the listeners and QuickStartScanTask,
 * which all receive this activity, access to its private state and to showResult.
 */
public class QuickStartActivity extends AbstractActivity {
    private Context context;
    private Rect sourceBounds;
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private ImageView glowView;
    private ImageView tipIcon;
    private RelativeLayout startLayout;
    private TextView messageText;

    private ProcessScanner scanner;

    /**
     * Read only when the feature is enabled, and only used to decide whether to redirect.
     */
    private boolean widgetShown = false;
    /**
     * Read once in onCreate; it decides both the redirect and which result text showResult shows.
     */
    private boolean featureEnabled = false;

    /**
     * Set by showResult; from then on any touch on the activity finishes it.
     */
    private boolean contentShown = false;
    /**
     * Matches featureEnabled at the moment the result is shown, and is exposed through
     * isAccelerating.
     */
    private boolean accelerating = false;
    /**
     * Built with a reference to this activity; showResult posts message 1 to it.
     */
    private Handler handler = new QuickStartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop_quick_start_layout);

        context = this;

        featureEnabled = MemAccelerateSettings.isFeatureEnabled(context);

        if (featureEnabled) {
            widgetShown = MemAccelerateSettings.isWidgetShown(context);
            if (widgetShown) {
                // The guide flag picks the target: when it is set the guide screen opens,
                // otherwise the scan screen opens with the isWidget extra set to true.
                if (AppPrefs.isGuideShown(context)) {
                    Intent intent = new Intent();
                    // NEW_TASK is added because the launch goes through ToastUtil.startActivity
                    // with a Context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, MemoryAccelerateGuideActivity.class);
                    ToastUtil.startActivity(context, intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, MFScanActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("isWidget", true);
                    ToastUtil.startActivity(context, intent);
                }
                // Finishing and returning here skips all view lookup and layout work, since this
                // screen never shows in the redirect case.
                finish();
                return;
            }
        }

        Intent intent = getIntent();
        // The placement below needs the launch rectangle, so a missing intent or missing source
        // bounds ends the activity without showing anything.
        if (intent == null) {
            finish();
            return;
        }
        sourceBounds = intent.getSourceBounds();
        if (sourceBounds == null) {
            finish();
            return;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.desktop_quick_start_layout);
        iconView = (ImageView) findViewById(R.id.desktop_quick_start_anim);
        glowView = (ImageView) findViewById(R.id.desktop_quick_start_anim_hint);
        tipIcon = (ImageView) findViewById(R.id.desktop_quick_start_tip_icon);
        startLayout = (RelativeLayout) findViewById(R.id.desktop_quick_start);
        messageText = (TextView) findViewById(R.id.desktop_quick_start_tv);
        startLayout.setOnClickListener(new QuickStartClickListener(this));

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams layPara = (RelativeLayout.LayoutParams) rootLayout
                .getLayoutParams();

        // Place the animation over the widget icon that launched this activity
        if (sourceBounds.left < screenWidth / 2) {
            // Example for the left half: bounds left 40, right 150 give a width of 110 and 110 /
            // 11 = 10, so leftMargin = 30. For the right half, with screenWidth 720 and bounds 590
            // to 700, rightMargin = 720 - 700 - 10 = 10, measured from the parent's right edge.
            layPara.leftMargin = sourceBounds.left
                    - ((sourceBounds.right - sourceBounds.left) / 11);
        } else {
            layPara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layPara.rightMargin = screenWidth - sourceBounds.right
                    - ((sourceBounds.right - sourceBounds.left) / 11);
        }

        // Launch points within 100 px of the top are lifted by 30 dp, all others by 40 dp, both
        // converted with ToastUtil.dpToPx.
        if (sourceBounds.top < 100) {
            layPara.topMargin = sourceBounds.top - ToastUtil.dpToPx(context, 30.0F);
        } else {
            layPara.topMargin = sourceBounds.top - ToastUtil.dpToPx(context, 40.0F);
        }

        startIconAnimations();
        // Runs after the views are bound and the animations have started, so the scan task can
        // find the icon and handler ready.
        startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen for any reason ends it, so it never resumes mid-animation.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentShown) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    private void startScan() {
        // scanner is assigned before the thread starts, so the task can reach it through
        // getScanner.
        scanner = new ProcessScanner(context);
        new Thread(new QuickStartScanTask(this)).start();
    }

    public void startIconAnimations() {
        Animation quickStartAnimation = AnimationUtils.loadAnimation(this, R.anim.rocket_center);
        iconView.startAnimation(quickStartAnimation);
        Animation quickStartGlowAnimation = AnimationUtils.loadAnimation(
                this, R.anim.desktop_quick_start_hint);
        glowView.startAnimation(quickStartGlowAnimation);
    }

    /**
     * Clears the looping animations and hides the glow before flying the icon away.
     * QuickStartAnimationListener receives this activity so it can react to the fly-away
     * animation.
     */
    public void playExitAnimation() {
        iconView.clearAnimation();
        glowView.clearAnimation();
        glowView.setVisibility(View.GONE);
        Animation flyAwayAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_flyaway_anim);
        flyAwayAnimation.setAnimationListener(new QuickStartAnimationListener(this));
        iconView.startAnimation(flyAwayAnimation);
    }

    private void showResult() {
        contentShown = true;
        // The animated icon area is hidden and replaced by startLayout below.
        rootLayout.setVisibility(View.GONE);

        if (featureEnabled) {
            accelerating = true;
            String alphaText = getResources().getString(R.string.desktop_quick_start_tip);
            int len = alphaText.length();
            SpannableString blueSpan = new SpannableString(alphaText);
            try {
                // If the marker substring is absent, indexOf returns -1 and setSpan throws; the
                // catch keeps the text without a highlight.
                int hilightstart = alphaText.indexOf("\u5f3a\u529b\u52a0\u901f");
                // Colours everything from the start of the marker to the end of the string.
                blueSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_tab_select_text)),
                        hilightstart, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // none if not found
            }
            messageText.setText(blueSpan);
            tipIcon.setVisibility(View.VISIBLE);
        } else {
            accelerating = false;
            messageText.setText(R.string.desktop_quick_start_tip_unenabled);
            tipIcon.setVisibility(View.GONE);
        }
        startLayout.setVisibility(View.VISIBLE);
        // Message 1 reaches the handler after 3000 ms; contentShown is already true, so a touch
        // before then also finishes the activity.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    public static ImageView getIconView(QuickStartActivity activity) {
        return activity.iconView;
    }

    public static void triggerShowResult(QuickStartActivity activity) {
        activity.showResult();
    }

    public static Context getContext(QuickStartActivity activity) {
        return activity.context;
    }

    public static ProcessScanner getScanner(QuickStartActivity activity) {
        return activity.scanner;
    }

    public static Handler getHandler(QuickStartActivity activity) {
        return activity.handler;
    }

    public static boolean isAccelerating(QuickStartActivity activity) {
        return activity.accelerating;
    }
}
