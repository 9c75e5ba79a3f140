/*
 * Another pickproof setup page. It builds its layout through ContentViewBuilder, sets the sniper
 * title and back handler, hides the title's icon container and shows one save button handled by
 * Pickproof4NextClickListener.
 */
package com.belvatro.safe.pickproof;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ContentViewBuilder;
import unnamed.Pickproof4BackListener;
import unnamed.Pickproof4NextClickListener;

public class Pickproof4 extends AbstractActivity {

    final int step = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout = new ContentViewBuilder(this, R.layout.layout_pickproof_4);
        pageView = pageLayout.build();
        setContentView(pageView);

        titleView = (MyTitleView) findViewById(R.id.title);
        // 页面主题
        titleView.setTitleResource(R.string.sniper);
        // 设置标题返回响应
        titleView.setBackClickListener(new Pickproof4BackListener(this));
        // Unlike the other setup pages, this one hides the title's icon container.
        titleView.setIconContainerVisibility(View.GONE);

        View buttonArea = findViewById(R.id.button_area);
        Button nextButton = (Button) buttonArea.findViewById(R.id.go_on);
        nextButton.setText(R.string.save);
        nextButton.setBackgroundResource(R.drawable.btn_blue_bg);
        Button backButton = (Button) buttonArea.findViewById(R.id.back_button);
        // Only the go_on button, labeled save, stays visible.
        backButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new Pickproof4NextClickListener(this));
    }

    private MyTitleView titleView;

    ContentViewBuilder pageLayout;
    View pageView;

}
