/*
 * Lets the user browse external storage for one kind of file (picture, video or general file),
 * tick entries and move the ticked ones into a private area on a background thread. onCreate reads
 * the "type" extra, builds the views and lists the storage root, or finishes if storage is not
 * mounted. Clicking a folder descends into it and pressing back climbs up; each step swaps the
 * shared static list and posts message 1 to handler. The move button starts MoveFilesRunnable with
 * the selection count and sets resultCode 7, which setResult returns when the screen is left.
 */
package com.belvatro.safe.vipcenter.secret;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AlertDialog;
import unnamed.AlertDialogBuilder;
import unnamed.CancelClickListener6;
import unnamed.ConfirmClickListener4;
import unnamed.DismissClickListener;
import unnamed.FileItem;
import unnamed.FileListAdapter;
import unnamed.FileScanner;
import unnamed.InitRunnable;
import unnamed.ListFileHandler;
import unnamed.LoadFilesRunnable;
import unnamed.Logger;
import unnamed.MoveFilesRunnable;
import unnamed.MoveProgressDialog;
import unnamed.SecretDirectory;
import unnamed.SelectAllClickListener3;
import unnamed.StatisticsReporter;
import unnamed.ToastUtil;
import unnamed.TitleBackListener12;

public class ListFileViewActivity extends VipAbstractActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Static, so every instance of this activity shares it; onItemClick and onKeyDown replace it
	 * whole rather than editing it, then post message 1 to handler.
	 */
	public static ArrayList files = null;
	/** 文件列表适配器 */
	public FileListAdapter adapter;
	public boolean busy = false;
	public int depth;
	public LayoutInflater inflater;
	/**
	 * Stays -1 until a move is started, when it becomes 7; onKeyDown hands it to setResult on
	 * every exit path.
	 */
	public int resultCode = -1; 
	public FileItem currentDir = null;		
	public String rootName = "SDCARD";
	public String fileType = "FILE";
	/**
	 * Maps each item key to its path; the move button does nothing but show a toast while this map
	 * is empty.
	 */
	public HashMap selectedPaths = new HashMap(); 
	public boolean sdcardReady = false;			  
	public int movedCount = 0; 		              
	public int fileCount = 0;	                  
	/**
	 * Stays -1 until markSelectedItems first stores the map size.
	 */
	public int selectedCount = -1;
	public boolean selectAllState = false;		  
	public int progress = 0; 	                  
	public int lastPosition = -1;
	public int failCount = 0;
	public int lastIndex = -1;
	
	public MoveProgressDialog progressDialog;
	public MyTitleView titleView;
	public Button moveButton;
	private Thread moveThread = null;
	public boolean dialogShowing = false;
	public boolean secondSdcard = false;
	
	public ListView listView;
	private View selectAllBar;
	public CheckBox selectAllBox;
	
	private AlertDialogBuilder dialogBuilder = null;
	
	/**
	 * 启用/禁用移动按钮，并显示/隐藏"全选"栏
	 */
	public void setMoveButtonEnabled(boolean enable) {
		// Uses setClickable rather than setEnabled, so a disabled button is still shown but
		// ignores taps.
		moveButton.setClickable(enable);
		if (selectAllBar != null)
			selectAllBar.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
	
	public Handler handler = new ListFileHandler(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: // 移动按钮
			// The progress maximum is the number of selected keys, so three ticked files give a
			// bar of 0 to 3.
			if (selectedPaths != null && selectedPaths.size() > 0) {
				
				progressDialog = new MoveProgressDialog(this, this);
				progressDialog.setMessage("正在移入隐私文件");
				if(getFileTypeCode() == 1)
					progressDialog.setKind(1);
				progressDialog.setCancelable(true);
				int total = selectedPaths.size();
				progressDialog.setMax(total);
				movedCount = 0;
				progressDialog.show();
				// Set before the worker thread starts, so backing out during the move still
				// reports 7.
				resultCode = 7;
				moveThread = new Thread(new MoveFilesRunnable(this, total)); // 移入操作
				moveThread.start();

				StatisticsReporter.onEvent(this, "ysbh_10");
			} else
				ToastUtil.showToast(getApplicationContext(), "请至少选中一个!");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		
		RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.titlebar);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.title_back));
		
        if(getIntent() != null){
        	// Without the extra, fileType keeps its default "FILE", which gives type code 0.
        	if(getIntent().getStringExtra("type") != null){
        		this.fileType = getIntent().getStringExtra("type");
        	}
        }
        
		initViews();
		initSelectAll();
		
		// finish() does not return early, so the subtitle and InitRunnable below still run when
		// storage is absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			files = FileScanner.listRoot("SDCARD", getFileTypeCode());
			adapter = new FileListAdapter(this, this, files, getFileTypeCode());
			sdcardReady = FileScanner.storageReadable;
			setMoveButtonEnabled(sdcardReady);
			listView.setAdapter(adapter);
			
			// A second card is assumed only when the root list has exactly two entries and the
			// second is named "sdcard2"; this flag changes the subtitle case and how back
			// navigation treats the top level.
			if(files.size() == 2 && ((FileItem)files.get(1)).name.equals("sdcard2")){
				secondSdcard = true;
			}
		} else {
			finish();
		}
		
		titleView.setSubtitleVisibility(View.VISIBLE);
		if(secondSdcard)
			titleView.setSubtitle("SDCARD");
		else
			titleView.setSubtitle("sdcard");
		
		new Thread(new InitRunnable(this)).start();
	}
	
	private void initViews() {
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);

		titleView = (MyTitleView) findViewById(R.id.title_view);
		
		// Code 1 gives the picture title and code 2 the video title; both 0 and the unknown -1
		// fall through to the file title.
		if(getFileTypeCode() == 1){
			titleView.setTitle("隐私图片");
		}else if(getFileTypeCode() == 2){
			titleView.setTitle("隐私视频");
		}else{
			titleView.setTitle("隐私文件");
		}
		
		titleView.setBackClickListener(new TitleBackListener12(this));
		
		View bottomBar = findViewById(R.id.bottom_bar);
		moveButton = (Button) bottomBar.findViewById(R.id.btn_left);
		moveButton.setOnClickListener(this);
		moveButton.setText(R.string.file_list_selected_add);
		
		Button rightButton = (Button) bottomBar.findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);

		progressDialog = new MoveProgressDialog(this, this);
	}
	
	private void initSelectAll(){
		selectAllBar = findViewById(R.id.allselect_bar);
		selectAllBox = (CheckBox) findViewById(R.id.ck_select_file);
		selectAllBar.setOnClickListener(new SelectAllClickListener3(this));
	}
	
	/**
	 * Any type string other than the three known ones maps to -1.
	 */
	public int getFileTypeCode(){
		if(fileType.equals("PICTURE")){
			return 1;
		}else if(fileType.equals("VIDEO")){
			return 2;
		}else if(fileType.equals("FILE")){
			return 0;
		}else{
			return -1;
		}
	}
	
	/**
	 * 选取当前列表中所有与当前类型一致的文件
	 */
	public void markSelectedItems() {
		// Locks the activity itself, the same monitor as clearSelection and startLoading.
		synchronized (this) {
			if (files != null && (files.size() > 0||files.size() == 0)) {
				int typeCode = getFileTypeCode();
				for (int i = 0; i < files.size(); i++) {
					FileItem item = (FileItem) files.get(i);
					// Only items whose type equals the current code are ticked; for example, in
					// PICTURE mode (code 1) an item of type 2 stays unselected.
					if (item != null && item.type == typeCode) {
						item.selected = true;
						// Entries are keyed by item.key, so a repeated key overwrites the earlier
						// one. selectedCount counts distinct keys.
						selectedPaths.put(item.key, item.path);
					}
				}
				selectedCount = selectedPaths.size();
				adapter.notifyDataSetChanged(); // 重绘屏幕
			}
		}
	}
	
	/**
	 * 重置当前列表中所有文件的选取状态
	 */
	public void clearSelection() {
		synchronized (this) {
			if (files != null && (files.size() > 0||files.size() == 0)) {
				for (int i = 0; i < files.size(); i++) {
					FileItem item = (FileItem) files.get(i);
					if (item != null) {
						if (item.selected) {
							item.selected = false;
						}
					}
				}
				// The whole map is emptied, but selectedCount keeps its last value.
				selectedPaths.clear();
				adapter.notifyDataSetChanged(); // 重绘屏幕
			}
		}
	}
	
	public synchronized void startLoading() {
		// The lock covers only creating and starting the thread; the loading itself runs after
		// this method has returned.
		new Thread(new LoadFilesRunnable(this)).start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog alertDialog;
		switch (id) {
		// Dialog 1 asks whether to interrupt and cannot be dismissed by back; dialogShowing
		// records that it was built.
		case 1:
			dialogShowing = true;
			alertDialog = new AlertDialogBuilder(this).setTitle(getString(R.string.alert_dialog_title)).setMessage("中断操作可能导致数据损坏或丢失，是否中断？").setCancelable(false).setButtonHighlight(3)
					.setPositiveButton(getString(R.string.confirm), new ConfirmClickListener4(this)).setNegativeButton(getString(R.string.cancel), new CancelClickListener6(this))
					.create();
			break;
		case 2:
			// Dialog 2 shows the private storage root so the user knows where moved items live.
			String hint = "加密项存放的目录: " + SecretDirectory.rootPath + "\n请妥善保管！";
			alertDialog = new AlertDialogBuilder(this).setTitle(R.string.alert_dialog_title).setMessage(hint).setNegativeButton(getString(R.string.confirm), new DismissClickListener(this)).create();
			break;
		default:
			alertDialog = null;
			break;
		}
		return alertDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (files != null && files.size() > 0) {
			// The click position is used directly as the index into the current list.
			FileItem item = (FileItem) files.get(position);
			File file = new File(item.path);
			if (file != null) {
				if (file.isDirectory()){
					ArrayList list = FileScanner.listFolder(item.path, getFileTypeCode());
					// A null or empty folder listing leaves depth, currentDir and the list
					// unchanged, so tapping an empty folder does nothing.
					if (list != null && list.size() > 0){
						depth++;
						currentDir = item;
						files = list;
						handler.sendEmptyMessage(1);
					}
				} else {
					CheckBox box = (CheckBox)v.findViewById(R.id.ck_select_file);
					// Only a visible checkbox is toggled, and the item's selected flag is set to
					// match its new state.
					if (box != null && box.isShown()) {
						if (!box.isChecked()) {
							item.setSelected(true);
							box.setChecked(true);
						} else {
							item.setSelected(false);
							box.setChecked(false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(currentDir != null){
				depth--;
				String temp = null;
				// getParentFile returns null only for a root path; the "/mnt" fallback sends that
				// case to the exit branch below.
				File parentFile = new File(currentDir.path).getParentFile();
				
				if(parentFile != null){
					temp = parentFile.getPath();
				}else {
					temp = "/mnt";
				}
				Logger.debug("ydy", "ListFileViewActivity onKeyDown  parent path==" + currentDir.path + "parentItem.key==" + currentDir.key);
				// The else branch runs only with a second card, when the parent is "/mnt" or "/"
				// and the current entry is not the "backtop" placeholder; it shows the root list
				// again instead of the parent folder.
				if(!secondSdcard || !((temp.equals("/mnt") || temp.equals("/")) && !currentDir.key.equals("backtop"))){
					// Example without a second card: in "/mnt/sdcard/DCIM" the parent
					// "/mnt/sdcard" is listed, but in "/mnt/sdcard" the parent "/mnt" closes the
					// screen with resultCode.
					if(currentDir.key.equals("backtop") || temp.equals("/mnt")){
						setResult(this.resultCode);
						finish();
						return true;
					}else {
						files = FileScanner.listFolder(temp, getFileTypeCode());
					}
				}else {
					files = FileScanner.listRoot("SDCARD", getFileTypeCode());
					temp = null;
				}
				// depth was already lowered, so going from 1 to 0 clears currentDir; for example,
				// at depth 2 in "/mnt/sdcard/DCIM", currentDir becomes an item for "/mnt/sdcard"
				// named "sdcard".
				if(depth == 0){
					currentDir = null;
				}else {
					if(temp == null){
						currentDir = new FileItem("backtop", " ", " ", 0);
					}else {
						// temp can only come from parentFile here, because the "/mnt" fallback
						// path either finishes or sets temp to null.
						currentDir = new FileItem("key", temp, parentFile.getName(), 0);
					}
				}
				// When the listing is null no redraw is posted, though depth and currentDir have
				// already changed.
				if (files != null){
					handler.sendEmptyMessage(1);
				}
			}else {
				setResult(this.resultCode);
				finish();
				return true;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void updateTitle() {
		if (currentDir != null) {
			// A path of one character, such as the " " of the "backtop" placeholder, counts as the
			// root and restores the type title.
			if (currentDir.path.length() > 1) {
				if(currentDir.path.startsWith("/mnt")){
					// Dropping five characters removes "/mnt/", so "/mnt/sdcard/DCIM" becomes
					// "sdcard/DCIM"; other paths lose only the leading slash.
					rootName = currentDir.path.substring(5, currentDir.path.length());
				}else{
					rootName = currentDir.path.substring(1, currentDir.path.length());
				}
				
				titleView.setTitle("返回上级");
			} else {
				if(secondSdcard){
					rootName = "SDCARD";
				}else{
					rootName = "sdcard";
				}
				if(getFileTypeCode() == 1){
					titleView.setTitle("隐私图片");
				}else if(getFileTypeCode() == 2){
					titleView.setTitle("隐私视频");
				}else{
					titleView.setTitle("隐私文件");
				}
			}
			titleView.setSubtitleVisibility(View.VISIBLE);
			titleView.setSubtitle(rootName);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
