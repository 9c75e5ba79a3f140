/*
 * Shows a screen whose whole content view comes from a PickproofScanControl built on the
 * pickproof_scan_item layout, then adds a title bar with the pickproof scan title.
 */
package com.belvatro.safe.pickproof;

import android.os.Bundle;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.PickproofScanControl;

public class PickproofCilck1 extends AbstractActivity{
	MyTitleView myTitleView;
	View scanView;
	PickproofScanControl scanControl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The control gets this activity and the layout id, and it supplies the view used below.
		scanControl = new PickproofScanControl(this, R.layout.pickproof_scan_item);
		scanView=scanControl.getView();
		setContentView(scanView);
		
		
		myTitleView=new MyTitleView(this);
		myTitleView.setTitleText(R.string.cld_pickproof_scan_title);
	}

}
