/*
 * Hosts one child activity inside its own layout and sets the title to match. The "type" extra
 * picks the child: type 1 starts CommonCodeList for the code entry at the "index" extra and titles
 * the frame with that entry, and type 3 starts ContactSelect. Any other type leaves the inner
 * layout empty with no title set.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.belvatro.safe.ui.ContactSelect;

import unnamed.ActivityTracker;
import unnamed.CodeEntry;
import unnamed.SettingsHolder;

public class EmptyFrame extends ActivityGroup {

	
	MyTitleView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		requestWindowFeature(1);
		setContentView(R.layout.tab_frame); 
		titleView = new MyTitleView(this);
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.empty_frame_inner_layout);
		
		int type = getIntent().getIntExtra("type", 1);
		if(type == 1){
			int index = getIntent().getIntExtra("index", 0);
			
			titleView.setTitle(((CodeEntry)SettingsHolder.getInstance(this).getEntries().get(index)).title);
			
			// The child runs under the id Module1 in the local activity manager, and its decor
			// view is added to the inner layout so it appears inside this screen.
			Window window = getLocalActivityManager().startActivity("Module1",
		               new Intent(this, CommonCodeList.class)
		                  .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
		                  .putExtra("index", index));
			layout.addView(window.getDecorView());
			
		}else if(type == 3){
			titleView.setTitle(R.string.addcommoncode);
			Window window = getLocalActivityManager().startActivity("Module1",
		               new Intent(this, ContactSelect.class)
		                  .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			layout.addView(window.getDecorView());
		}		
	}
	
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}
	
	
}
