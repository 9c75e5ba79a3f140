/*
 * Shows a grid of either private pictures or private videos, chosen by the "type" extra, and loads
 * them off the main thread. onCreate sets the title, the grid's click and scroll listeners and a
 * loading dialog, then starts a LoadTask on a new thread if external storage is mounted. The
 * activity passes itself to each helper, and the static accessors below give outside code its
 * private fields: the lists, adapter, handler, dialog and flags. The destroyed, resumed and
 * loading flags record lifecycle and load state for code that runs outside the activity. Result
 * codes from child activities are turned into this activity's own result and passed back to its
 * caller.
 */
package com.belvatro.safe.vipcenter.secret;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;

import unnamed.LoadingDialog;
import unnamed.MessageHandler;
import unnamed.TitleBackListener;
import unnamed.LoadTask;
import unnamed.GridItemClickListener;
import unnamed.PictureAdapter;
import unnamed.ScrollListener;
import unnamed.SharedState;

public class GridPicActivity extends VipAbstractActivity {
	public static SharedState instance = null;
	private LayoutInflater inflater;
	private GridView gridView;
	private LoadingDialog progressDialog = null;
	private MyTitleView titleView;
	/**
	 * Result handed to the caller when the back key closes the screen; it stays -1 unless a child
	 * activity reported code 6 or 8, which are stored as 6 and 10.
	 */
	private int resultCode = -1;
	private String type = null;
	private boolean destroyed = false;
	private ContentResolver contentResolver;
	/**
	 * Built during construction on the main thread, so messages posted to it from the loading
	 * thread are handled on the main thread.
	 */
	private Handler handler = new MessageHandler(this);
	private boolean loading = false;
	public int imageCount = 0;
	public int videoCount = 0;
	public int selectedCount = 0;
	public int pendingCount = 0;
	public boolean editMode = false;
	private ArrayList pictureList = new ArrayList();
	ScrollListener scrollListener;
	private TextView emptyView;
	private ArrayList videoList = new ArrayList();
	private PictureAdapter adapter;

	@Override
	protected void onDestroy() {
		// Set before anything is torn down, so code checking isDestroyed sees the activity is
		// gone.
		this.destroyed = true;
		if (this.pictureList != null) {
			this.pictureList.clear();
		}
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed here.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode2, Intent data) {
		// For example, a child returning 8 makes this activity finish with result 10; any code
		// other than 6 or 8 leaves resultCode unchanged and the screen open.
		switch (resultCode2) {
		case 6:
			this.resultCode = 6;
			setResult(this.resultCode);
			finish();
			break;
		case 8:
			this.resultCode = 10;
			setResult(this.resultCode);
			finish();
			break;
		}
		if (resultCode2 == 8) {
			this.resultCode = 10;
			setResult(this.resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode2, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.destroyed = false;
		setContentView(R.layout.vip_album_list);
		if (getIntent() != null) {
			this.type = getIntent().getStringExtra("type");
		}
		// isPictureMode calls equals on type, so a missing extra would throw; the screen closes
		// instead.
		if (this.type == null) {
			finish();
			return;
		}
		this.emptyView = (TextView) findViewById(android.R.id.empty);
		this.contentResolver = getContentResolver();
		this.titleView = (MyTitleView) findViewById(R.id.mytitleview);
		if (isPictureMode()) {
			this.titleView.setTitle("\u9690\u79c1\u56fe\u7247");
		} else {
			this.titleView.setTitle("\u9690\u79c1\u89c6\u9891");
		}
		this.titleView.setBackClickListener(new TitleBackListener(this));
		this.inflater = (LayoutInflater) getSystemService("layout_inflater");
		this.gridView = (GridView) findViewById(R.id.secret_grid);
		this.gridView.setOnItemClickListener(new GridItemClickListener(this));
		this.scrollListener = new ScrollListener(this);
		this.gridView.setOnScrollListener(this.scrollListener);
		showProgressDialog();
		startLoading();
	}

	private void startLoading() {
		// Loading reads external storage; any state other than "mounted" closes the screen, and
		// onDestroy then dismisses the dialog shown just before.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			finish();
		} else {
			new Thread(new LoadTask(this)).start();
		}
	}

	private boolean isPictureMode() {
		// Every type other than "PICTURE" is treated as video mode.
		return this.type.equals("PICTURE");
	}

	private void showProgressDialog() {
		this.progressDialog = new LoadingDialog(this);
		this.progressDialog.setCancelable(true);
		if (isPictureMode()) {
			this.progressDialog.setMessage(getString(R.string.optimize_scanning));
		} else {
			this.progressDialog.setMessage(getString(R.string.optimize_scanning));
		}
		this.progressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key (code 4) is handled here; it returns the stored result code instead of
		// the default cancel result.
		if (keyCode != 4) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(this.resultCode);
		finish();
		return true;
	}

	private boolean resumed = true;

	@Override
	protected void onResume() {
		this.resumed = true;
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Cleared in onStop rather than onPause, so it stays true while the activity is paused but
		// still visible.
		this.resumed = false;
		super.onStop();
	}

	public static SharedState getInstance() {
		return instance;
	}

	public static ContentResolver getResolver(GridPicActivity activity) {
		return activity.contentResolver;
	}

	public static Handler getHandler(GridPicActivity activity) {
		return activity.handler;
	}

	public static boolean isPictureModeFor(GridPicActivity activity) {
		return activity.isPictureMode();
	}

	public static TextView getEmptyView(GridPicActivity activity) {
		return activity.emptyView;
	}

	/**
	 * Returns the stored value so a caller can use the assignment inline.
	 */
	public static boolean setLoading(GridPicActivity activity, boolean loading) {
		activity.loading = loading;
		return loading;
	}

	public static ArrayList getPictureList(GridPicActivity activity) {
		return activity.pictureList;
	}

	public static ArrayList getVideoList(GridPicActivity activity) {
		return activity.videoList;
	}

	public static LoadingDialog getProgressDialog(GridPicActivity activity) {
		return activity.progressDialog;
	}

	public static boolean isLoading(GridPicActivity activity) {
		return activity.loading;
	}

	public static String getType(GridPicActivity activity) {
		return activity.type;
	}

	public static LayoutInflater getInflater(GridPicActivity activity) {
		return activity.inflater;
	}

	public static PictureAdapter setAdapter(GridPicActivity activity, PictureAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static PictureAdapter getAdapter(GridPicActivity activity) {
		return activity.adapter;
	}

	public static GridView getGridView(GridPicActivity activity) {
		return activity.gridView;
	}

	public static boolean isResumed(GridPicActivity activity) {
		return activity.resumed;
	}

	public static boolean isDestroyed(GridPicActivity activity) {
		return activity.destroyed;
	}

	public static int getResultCode(GridPicActivity activity) {
		return activity.resultCode;
	}
}
