/*
 * Hosts one child activity inside its own layout, under a custom title bar with a back handler.
 * The "type" extra picks the child: 1, the default, embeds CommonCodeList for the module at
 * "index" and uses that module's title; 3 embeds ContactSelect under the contact-selection title.
 * Any other type leaves the layout empty.
 */
package com.belvatro.safe.pickproof;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ContactNameResolver;
import unnamed.ModuleInfo;
import unnamed.TitleBackListener3;

public class EmptyFrame extends ActivityGroup {
    
    MyTitleView titleView;
    
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and title features must be set before the content view, or requestWindowFeature
        // throws.
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.empty_table_frm);
        titleView = (MyTitleView) findViewById(R.id.title);
        //设置标题返回响应
        titleView.setBackClickListener(new TitleBackListener3(this));
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
        // Defaults to 1, so an intent with no "type" opens the code list for module 0.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            //显示
            int index = getIntent().getIntExtra("index", 0);
            //设置标题
            titleView.setTitle(((ModuleInfo) ContactNameResolver.getInstance(this).getModules().get(index)).title);
            
            // Both branches use the child id "Module1". The index is passed on so the child looks
            // up the same module, and the child's decor view is then added into this layout.
            Window w = getLocalActivityManager().startActivity("Module1", new Intent(this, CommonCodeList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index", index));
            layout.addView(w.getDecorView());
        } else if (type == 3) {
            //选择联系人
            //设置标题文字
            titleView.setTitleResource(R.string.selectContact);
            
            Window w = getLocalActivityManager().startActivity("Module1", new Intent(this, ContactSelect.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            layout.addView(w.getDecorView());
        }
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
