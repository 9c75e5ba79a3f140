/*
 * Shows the soft_set layout under a "设置" title bar, and the activity is registered with
 * ActivityTracker while it exists.
 */
package com.belvatro.safe.ui_rebuild;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;

public class SoftSetActivity extends SetActivity implements CompoundButton.OnCheckedChangeListener{
    
    MyTitleView titleView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The add here is paired with the remove in onDestroy.
        ActivityTracker.add(this);
        
        setContentView(R.layout.soft_set);
        
       
        titleView=new MyTitleView(this);
        titleView.setTitle("设置");
       
    }
    
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
    
	protected void onDestroy() {
		super.onDestroy();
		
		ActivityTracker.remove(this);
	}
}
