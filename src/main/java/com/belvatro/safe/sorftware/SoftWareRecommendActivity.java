/*
 * Switches one content frame between two modes: mode 0 shows a RecommendPage and mode 1 shows a
 * RecommendList. switchMode creates each on first use and keeps it for the activity's life.
 * switchMode also retitles the page and swaps the title buttons, showing the share button only in
 * mode 0. Lifecycle callbacks forward resume, pause and destroy to whichever of the two exist, and
 * the back key in mode 1 returns to mode 0 when the recommendation page already exists.
 */
package com.belvatro.safe.sorftware;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.HashMap;

import unnamed.RecommendList;
import unnamed.BackClickListener;
import unnamed.ListClickListener;
import unnamed.RecommendClickListener;
import unnamed.RecommendPage;
import unnamed.ActivityLauncher;

public class SoftWareRecommendActivity extends AbstractActivity {

	public RecommendList listFragment;
	HashMap viewCache = new HashMap();

	/**
	 * Caches each layout's listroot view, keyed by the layout id as a string, so each layout is
	 * inflated only once.
	 */
	private void showView(int vid) {

		View view = (View) viewCache.get(vid + "");
		if (view == null) {
			ViewGroup mainView = (ViewGroup) ActivityLauncher.inflate(this, vid);
			view = mainView.findViewById(R.id.listroot);
			// Detaches the child from its inflated parent, because a view that still has a parent
			// cannot be added to contentContainer.
			mainView.removeAllViews();

			viewCache.put(vid + "", view);
		}
		// Clearing first leaves only the chosen view in the frame.
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pageLoader != null) {
			pageLoader.setPaused(false);
		}

		if (listFragment != null) {
			listFragment.refresh();
		}

		if (recommendView != null) {
			recommendView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (recommendView != null) {
			recommendView.pause();
		}
	}

	private FrameLayout contentContainer;
	private RecommendPage recommendView;

	public static RecommendPage getRecommendView(SoftWareRecommendActivity softWareRecommendActivity){
		return softWareRecommendActivity.recommendView;
	}
	
	public int mode = 0;
	public PackageManager packageManager;
	MyTitleView titleView;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (recommendView != null) {
			recommendView.destroy();
			recommendView = null;
		}

		if (listFragment != null) {
			listFragment.destroy();
			listFragment = null;
		}
		releaseAll();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initPage(SoftWareRecommendActivity.class.getSimpleName(),
				R.drawable.comm_share_bk);

		// The starting mode comes from the "which" extra, default 0.
		mode = getIntent().getIntExtra("which", 0);

		setContentView(R.layout.softwarerecommand);
		contentContainer = (FrameLayout) findViewById(R.id.content);
		titleView = new MyTitleView(this);

		titleView.setBackClickListener(new BackClickListener(this));
		titleView.setButton(1, R.drawable.software_recommend_to, new ListClickListener(
				this));
		titleView.setButton(2, R.drawable.software_share_btn, new RecommendClickListener(
				this));

		packageManager = getPackageManager();
		// Called last because switchMode uses contentContainer and titleView, which are set just
		// above.
		switchMode(mode);
	}

	public void switchMode(int m) {
		// A value other than 0 or 1 updates mode but changes no view or button.
		mode = m;
		if (mode == 0) {
			showView(R.layout.software_recommend_page);
			if (recommendView == null) {
				recommendView = new RecommendPage(this);
			}
			recommendView.resume();
			titleView.setButtonIcon(1, R.drawable.software_recommend_to);
			titleView.setButtonIcon(2, R.drawable.software_share_btn);
			titleView.setButtonVisibility(2, View.VISIBLE);
			titleView.setTitleRes(R.string.more_recommend);
		} else if (mode == 1) {
			showView(R.layout.software_list);
			if (listFragment == null) {
				listFragment = new RecommendList(this);
			}

			listFragment.refresh();

			titleView.setButtonIcon(1, R.drawable.software_recommend_ok);
			titleView.setButtonVisibility(2, View.GONE);
			titleView.setTitleRes(R.string.software_recommend_title);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mode == 0) {
				return super.onKeyDown(keyCode, event);
			} else if (mode == 1) {
				// When the page was opened straight into the list, recommendView is null and back
				// falls through to the default handling, which finishes the activity.
				if (listFragment != null && recommendView != null) {
					switchMode(0);
					return true;
				} else if (listFragment != null && recommendView == null) {
					return super.onKeyDown(keyCode, event);
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
