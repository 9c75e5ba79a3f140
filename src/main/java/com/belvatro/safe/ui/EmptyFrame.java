/*
 * Hosts one child activity inside its body layout, chosen by the "type" extra, under a shared
 * title bar whose left button uses EmptyFrameBackListener. Type 1, the default, shows
 * CommonCodeList for the group at "index" with that group's name as the title. Type 3 shows
 * ContactSelect. Any other type leaves the body empty.
 */
package com.belvatro.safe.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvatro.safe.R;

import unnamed.CodeGroup;
import unnamed.ContactResolver;
import unnamed.EmptyFrameBackListener;

public class EmptyFrame extends ActivityGroup
{
    private MyTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// The theme is set before super.onCreate so the translucent style applies to this window.
    	setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.empty_frame);

        titleView = (MyTitleView)findViewById(R.id.common_title);
        titleView.setLeftClickListener(new EmptyFrameBackListener(this));
        LinearLayout layout = (LinearLayout)findViewById(R.id.containerBody);
        int type = getIntent().getIntExtra("type", 1);
        if(type == 1)
        {
        	int index = getIntent().getIntExtra("index", 0);
        	ContactResolver cr = ContactResolver.getInstance(this);
        	
        	// index must be a valid position in the resolver's group list, or get throws.
        	titleView.setTitle(((CodeGroup)cr.getGroups().get(index)).name);
        	 // Both children are started under the id "Module1", and only their decor view is
        	 // inserted into the body layout.
        	 layout.addView(getLocalActivityManager().startActivity("Module1", 
        			 new Intent(this, CommonCodeList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("index", index)).getDecorView());
        }
        else if(type == 3){
        	titleView.setTitleResource(R.string.select_one_contact);
        	layout.addView(getLocalActivityManager().startActivity("Module1", 
       			 new Intent(this, ContactSelect.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
        }
    }
}
