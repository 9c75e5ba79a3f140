/*
 * Shows the outcome of a force-stop run using static values in AppLaunchState: how many apps were
 * stopped, a time string, and a percentage taken from battery readings, with an estimate used when
 * no drop was measured. All views are found and filled in showResult, which runs once from
 * onCreate after the layout is set.
 */
package com.belvatro.safe.memoryaccelerate.force_new;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.AppLaunchState;
import unnamed.BatteryUtil;
import unnamed.ExitHelper;
import unnamed.ResultActionClickListener;
import unnamed.ResultBackClickListener;
import unnamed.ResultButtonClickListener;

public class MFResultActivity extends AbstractActivity {

	private MyTitleView titleBar;
	private TextView countText;
	private TextView sizeText;
	private TextView descText;
	private Button actionButton;
	
	/**
	 * Looks up its views itself, so it only works after setContentView.
	 */
	private void showResult(int count, String size, String desc) {
		countText = (TextView) findViewById(R.id.freecount);
		sizeText = (TextView) findViewById(R.id.freesize);
		
		countText.setVisibility(View.VISIBLE);
		countText.setText(getString(R.string.mf_kill_tip_num, count));
		sizeText.setText(getString(R.string.mf_kill_tip_mem) + size);
		
		titleBar = (MyTitleView) findViewById(R.id.mytitle);
		titleBar.setTitleResource(R.string.mf_process_result);
		titleBar.setIconResource(R.drawable.main_searchview_pic);
		titleBar.setBackClickListener(new ResultBackClickListener(this));
		titleBar.addActionIcon(1, R.drawable.mf_finished, R.drawable.mf_common_normal_bg, new ResultActionClickListener(this));
		
		descText = (TextView) findViewById(R.id.freetime);
		descText.setText(desc);
		
		actionButton = (Button) findViewById(R.id.otherapp);
		actionButton.setOnClickListener(new ResultButtonClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mf_activity_detail_result);
		// With nothing stopped, fixed zero values are shown and no battery reading is taken.
		if (AppLaunchState.killedCount == 0) {
			showResult(0,"0分钟","0");
		}
		else {
			String time = AppLaunchState.savedTime;
			// A negative time string is shown as the zero-minute value instead.
			if (AppLaunchState.savedTime.equals("0分钟")||AppLaunchState.savedTime.startsWith("-")) {
				time = "0分钟";
			}
			// Percentage of the starting value that has been used since: with initialValue 80 and
			// a current reading of 76, this gives 4 × 100 / 80 = 5.
			float preUsedRate = (AppLaunchState.initialValue - (BatteryUtil.getCurrentValue(MFResultActivity.this)))*100/AppLaunchState.initialValue;
			int savedRate = (int)preUsedRate;
			// With no measured drop, 3.58 is counted per stopped app up to four apps: 2 apps give
			// 7, and 4 or more give 14 (14.32 truncated).
			if (savedRate<=0) {
				int estimatedRate;
				if (AppLaunchState.killedCount<=4) {
					estimatedRate = (int) (AppLaunchState.killedCount*3.58);
				}
				else {
					estimatedRate = (int) (4*3.58);
				}
				
				showResult(AppLaunchState.killedCount, time, ""+estimatedRate);	
			}
			else {
				showResult(AppLaunchState.killedCount, time, ""+savedRate);	
			}
		}		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void handleSpecialModel() {
		// Only for these three device models, cleanUp runs and onDestroy is then called directly.
		if (Build.MODEL.equalsIgnoreCase("ZTE Grand S II LTE")
				|| Build.MODEL.equalsIgnoreCase("vivo Xplay3S")
				|| Build.MODEL.equalsIgnoreCase("X909")) {
			ExitHelper.cleanUp();
			onDestroy();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling has already begun finishing the activity.
		handleSpecialModel();
	}
	
}
