/*
 * Entry screen for notification management: on creation it refreshes and initialises helper state,
 * logs a stats event when started with the isNotiAlert extra, and cancels notification id 9000. It
 * then either shows a two-button guide layout or goes straight to NotiListActivity.
 * redirectToNotiList is a static entry point for code outside the class. It forwards to the
 * private openNotiList, which starts the list screen and finishes this activity.
 */
package com.belvatro.safe.notificationmanage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.NotiGuideFirstClickListener;
import unnamed.NotiGuideSecondClickListener;
import unnamed.NotiManageHelper;
import unnamed.NotifyHelper;
import unnamed.StatsUtil;

public class NotiGuideActivity extends AbstractActivity {
    
    private LinearLayout firstLayout;
    
    private LinearLayout secondLayout;
    
    /**
     * 初始化页面
     */
    private void initViews() {
        // Both lookups cast to LinearLayout and need the guide layout's ids, so initViews is only
        // valid after setContentView has loaded that layout.
        firstLayout = (LinearLayout) findViewById(R.id.noti_guide_first_layout);
        firstLayout.setOnClickListener(new NotiGuideFirstClickListener(this));
        
        secondLayout = (LinearLayout) findViewById(R.id.noti_guide_second_layout);
        secondLayout.setOnClickListener(new NotiGuideSecondClickListener(this));
    }
    
    /**
     * 跳转到通知列表
     * @param ctx 引导页面
     * @param needSetting 跳转到通知列表之后是否需要跳转到辅助功能设置
     */
    public static void redirectToNotiList(NotiGuideActivity ctx, boolean needSetting) {
        ctx.openNotiList(needSetting);
    }
    
    private void openNotiList(boolean needSetting) {
        Intent intent = new Intent(this, NotiListActivity.class);
        // NEW_TASK lets the list screen be started from this context with the same intent setup
        // regardless of caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (needSetting) {
            // The extra is added only when true; NotiListActivity reads it with a default of
            // false, so leaving it out means the same as false.
            intent.putExtra("needSetting", needSetting);
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on the list does not
        // return here.
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        NotiManageHelper.refresh(this);
        
        NotiManageHelper.init(this);
        
        boolean isNotiAlert = getIntent().getBooleanExtra("isNotiAlert", false);
        if (isNotiAlert) {
            StatsUtil.onEvent(this, "tzgl_12");
        }
        try {
            // Failures from cancelling or the second refresh are swallowed, so onCreate still
            // reaches the guide decision.
            NotifyHelper.cancel(this, 9000);
            
            NotiManageHelper.refresh(this);
        } catch (Exception e) {
            // 忽略异常
        }
        
        // needShowGuide is read before markGuideChecked, so the decision uses the state from
        // before this visit is recorded.
        boolean showGuide = NotiManageHelper.needShowGuide(this);
        NotiManageHelper.markGuideChecked(this);
        
        if (showGuide) {
            setContentView(R.layout.noti_guide_activity_layout);
            initViews();
        } else {
            // No layout is set on this path; the activity opens the list and finishes at once.
            openNotiList(false);
        }
    }
}
