/*
 * First page of the pickproof setup flow. It builds its page through ContentViewBuilder, sets the
 * title and back handler, and records the "type" extra into the static flag
 * PickproofView5.isShowing. Its single visible button goes to Pickproof1NextClickListener.
 */
package com.belvatro.safe.pickproof;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.ContentViewBuilder;
import unnamed.Logger;
import unnamed.Pickproof1BackListener;
import unnamed.Pickproof1NextClickListener;

public class Pickproof1 extends AbstractActivity {

    private MyTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout = new ContentViewBuilder(this, R.layout.layout_pickproof_1);
        pageView = pageLayout.build();
        setContentView(pageView);
        titleView = (MyTitleView) findViewById(R.id.title);
        // 设置标题返回响应
        titleView.setBackClickListener(new Pickproof1BackListener(this));
        // 页面主题
        titleView.setTitleResource(R.string.sniper);
        int type = getIntent().getIntExtra("type", 0);
        // Type 0, which is also the default, clears the flag and type 1 sets it. Other values
        // leave the static flag as an earlier page set it, since it is shared across instances.
        if (type == 0) {
            PickproofView5.isShowing = false;
        } else if (type == 1) {
            PickproofView5.isShowing = true;
        }
        Logger.debug("xyz", "Pickproof1 type=" + type);
        View buttonArea = pageView.findViewById(R.id.button_area);
        Button nextButton = (Button) buttonArea.findViewById(R.id.go_on);
        nextButton.setText(R.string.pickproof_open_back);
        nextButton.setBackgroundResource(R.drawable.btn_blue_bg);
        Button backButton = (Button) buttonArea.findViewById(R.id.back_button);
        // Only the go_on button stays visible on this page.
        backButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new Pickproof1NextClickListener(this));
    }

    ContentViewBuilder pageLayout;
    View pageView;
}
