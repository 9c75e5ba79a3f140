/*
 * Password page of the pickproof setup. With "fill_psw" set, both fields are prefilled with the
 * saved password. Otherwise the "type" extra sets the static Pickproof3.openLockList, which
 * Pickproof3 later reads to choose where to go after saving. The two fields are public so other
 * classes can read what was typed.
 */
package com.belvatro.safe.pickproof;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppPrefs;
import unnamed.ContentViewBuilder;
import unnamed.Pickproof2BackListener;
import unnamed.Pickproof2NextClickListener;

public class Pickproof2 extends AbstractActivity {

    public EditText passwordEdit, confirmEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLayout = new ContentViewBuilder(this, R.layout.layout_pickproof_2);
        pageView = pageLayout.build();
        setContentView(pageView);
        // 是否回填已保存的密码
        fillPsw = getIntent().getBooleanExtra("fill_psw", false);

        titleView = (MyTitleView) findViewById(R.id.title);
        // 页面主题
        titleView.setTitleResource(R.string.sniper);
        // 标题返回响应
        titleView.setBackClickListener(new Pickproof2BackListener(this));

        // 密码输入框
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        // 密码确认框
        confirmEdit = (EditText) findViewById(R.id.confirm_edit);

        // 填入已保存的密码
        if (fillPsw) {
            // Both fields get the same stored value, so the confirmation matches as soon as the
            // page opens.
            passwordEdit.setText(AppPrefs.getPassword(this, false));
            confirmEdit.setText(AppPrefs.getPassword(this, false));
        }

        View buttonArea = findViewById(R.id.button_area);
        Button nextButton = (Button) buttonArea.findViewById(R.id.go_on);
        nextButton.setText(R.string.save);
        nextButton.setBackgroundResource(R.drawable.btn_blue_bg);
        Button backButton = (Button) buttonArea.findViewById(R.id.back_button);
        backButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new Pickproof2NextClickListener(this));

        // Keeps the soft keyboard from opening by itself when the page appears.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only on the non-prefill path. With fill_psw true, or with a type other than 0 or 1,
        // openLockList keeps its earlier value.
        if (!fillPsw) {
            // 设置完成后是否进入锁定列表
            int type = getIntent().getIntExtra("type", 0);
            if (type == 0) {
                Pickproof3.openLockList = false;
            } else if (type == 1) {
                Pickproof3.openLockList = true;
            }
        }

    }

    private boolean fillPsw;// 是否回填密码

    private MyTitleView titleView;

    ContentViewBuilder pageLayout;
    View pageView;
}
