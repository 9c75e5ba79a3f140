/*
 * Hosts a two-page ViewPager under a title bar, with one tab for each page. Clicks on the left and
 * right tabs and page changes are routed through listener objects. selectTab keeps the tab text
 * colours and the indicators in step with the current page.
 */
package com.belvatro.safe.sms.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.LeftTabClickListener;
import unnamed.RightTabClickListener;
import unnamed.TabPageChangeListener;
import unnamed.TitleBackListener4;
import unnamed.TabPagerAdapter;

public class RecipientListActivity extends ActivityGroup {

    private View[] pages = new View[2];
    public ViewPager pager;
    private TextView leftTabText;
    private View leftIndicator;
    private TextView rightTabText;
    private View rightIndicator;
    private RelativeLayout leftTab;
    private RelativeLayout rightTab;
    private TabPagerAdapter pagerAdapter;
    private MyTitleView titleBar;
    private Context context;

    private void initViews() {

        initTitleBar();

        leftTab = (RelativeLayout) findViewById(R.id.left_tab);
        rightTab = (RelativeLayout) findViewById(R.id.right_tab);
        leftTab.setOnClickListener(new LeftTabClickListener(this));
        rightTab.setOnClickListener(new RightTabClickListener(this));

        pager = (ViewPager) findViewById(R.id.select_contact_pager);
        leftTabText = (TextView) findViewById(R.id.left_tab_text);
        leftIndicator = findViewById(R.id.left_tab_indicator);
        rightTabText = (TextView) findViewById(R.id.right_tab_text);
        rightIndicator = findViewById(R.id.right_tab_indicator);

        // The adapter is built with this activity and a null second argument.
        pagerAdapter = new TabPagerAdapter(this, null);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        // Sets the highlight for page 0 directly, so the tabs are correct before any page-change
        // callback runs.
        leftTabText.setTextColor(getResources().getColor(R.color.text_selected));
        leftIndicator.setVisibility(View.VISIBLE);
        rightTabText.setTextColor(getResources().getColor(R.color.text_normal));
        rightIndicator.setVisibility(View.GONE);
        pager.setCurrentItem(0);

    }

    // 页面切换时, 当前页的标签高亮并显示指示条
    public static void selectTab(RecipientListActivity activity, int position) {
        boolean left = position == 0;
        activity.leftTabText.setTextColor(activity.getResources().getColor(
                left ? R.color.text_selected : R.color.text_normal));
        activity.leftIndicator.setVisibility(left ? View.VISIBLE : View.GONE);
        activity.rightTabText.setTextColor(activity.getResources().getColor(
                left ? R.color.text_normal : R.color.text_selected));
        activity.rightIndicator.setVisibility(left ? View.GONE : View.VISIBLE);
    }

    private void initTitleBar() {
        titleBar = (MyTitleView) findViewById(R.id.title_bar);
        titleBar.setTitleText("选择联系人");
        titleBar
                .setOnBackListener(new TitleBackListener4(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact);
        // Kept as a Context field for later use.
        context = this;
        initViews();
    }

}
