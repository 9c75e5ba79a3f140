/*
 * Scans for garbage files, groups them into six fixed category rows (app cache, temp, log,
 * invalid, thumbnail, empty folder) and cleans the checked groups. onCreate binds the views, sends
 * message 12 to the GarbageDetailHandler and starts GarbageScanThread. loadItems sorts the results
 * of GarbageScanData.loadGarbage into per-type lists by item.type. It then builds the rows, taking
 * each checked state from PrefUtils by group index, accumulates selectedSize, selectedCount,
 * totalSize and remainingCount, and posts message 1. A tap flips a row, saves that choice to
 * PrefUtils, adjusts the counters and calls updateCleanButton(3). startClean runs
 * GarbageCleanThread only when selectedCount is nonzero. onDestroy can save scanResult through
 * ScanController and always clears GarbageScanData.
 */
package com.belvatro.safe.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.ScanAnimationView2;
import com.belvatro.safe.view.ScanAnimationView2$ScanStatus2;

import java.util.ArrayList;
import java.util.List;

import unnamed.GarbageDetailHandler;
import unnamed.GarbageCleanClickListener;
import unnamed.GarbageScanThread;
import unnamed.GarbageCleanThread;
import unnamed.GarbageRow;
import unnamed.GarbageViewHolder;
import unnamed.GarbageScanData;
import unnamed.DeviceUtil;
import unnamed.PrefUtils;
import unnamed.ScanController;

public class GarbageDetailActivity extends BaseNormalAdapterListActivity{
	/**
	 * The raw scan result. onDestroy saves it under a fixed key only when needsSave is set and the
	 * list is non-empty.
	 */
	public ArrayList scanResult;
	/**
	 * Six rows in a fixed order. A row's index here is also its group index for PrefUtils (0 app
	 * cache through 5 empty folders), so the order must not change.
	 */
	public ArrayList groupRows;
	private View idlePanel;
	private View scanningPanel;
	private ScanAnimationView2 scanAnimView;
	public TextView summaryText;
	private String summaryTemplate;
	ProgressBar progressBar;
	private Button actionButton;
	private View extraView;
	private Button cleanButton;
	MyTitleView titleView;
	public View detailPanel;
	/**
	 * Sent to the handler in onCreate before the scan thread starts.
	 */
	private final int initMessageId=12;
    private Handler handler = new GarbageDetailHandler(this);
    //garbage files by type
    ArrayList tempFiles=new ArrayList();       //1
    ArrayList logFiles=new ArrayList();        //2
    ArrayList invalidFiles=new ArrayList();    //3
    ArrayList thumbFiles=new ArrayList();      //4
    ArrayList emptyDirs=new ArrayList();       //5
    //statistics for delete
    public long selectedSize=0;
    /**
     * Sum of every group's size whether checked or not; empty folders add no size.
     */
    public long totalSize=0;
    /**
     * Items in checked groups, including empty folders, which have no size.
     */
    public int selectedCount=0;
    public boolean selectionLocked=false;
    private boolean needsSave=false;
    /**
     * Item count across all six groups; it fills X in the all-garbage summary.
     */
    private int remainingCount=0;
    public long reservedSize=0;
    
    /**
     * Type 0 shows the loaded state: the size label (only when selectedCount is nonzero) plus a
     * summary of remainingCount and totalSize. Type 1 shows the cleaning label plus a summary of
     * selectedCount and selectedSize. Type 3, used after a tap, picks the label from hasSelection.
     * Any other type only makes the button clickable.
     */
    public void updateCleanButton(int type)
    {
    	// Every call makes the button clickable, whatever the type.
    	cleanButton.setClickable(true);
    	String sizeStr = DeviceUtil.formatSize(selectedSize,0);
    	if(type==0)
    	{
    		if(this.selectedCount!=0)
    		{
                cleanButton.setText("一键清理("+sizeStr+")");    			
    		}
    		summaryTemplate = getText(R.string.allgarbagesummary).toString();
    		// The X and Y placeholders in the string resource are replaced. For example, with 12
    		// items and totalSize 2048, X becomes "12" and Y the formatted 2048.
    		summaryTemplate = summaryTemplate.replace("X", ""+this.remainingCount);    		
    		summaryTemplate = summaryTemplate.replace("Y",DeviceUtil.formatSize(totalSize,0));
    		summaryText.setText(summaryTemplate);    		
    	}
    	else if(type==1)
    	{
            cleanButton.setText(R.string.cleangarbageingtext);
    		summaryTemplate = getText(R.string.cleanedgarbagesummary).toString();
    		summaryTemplate = summaryTemplate.replace("X", ""+this.selectedCount);
    		summaryTemplate = summaryTemplate.replace("Y", sizeStr);
    		summaryText.setText(summaryTemplate);
    	}
    	else if(type==3)
    	{
    		if(hasSelection())
    		{
    			cleanButton.setText("一键清理("+sizeStr+")");    			
    		}
    		else
    		{
    			cleanButton.setText(R.string.clean);
    		}
    		summaryTemplate = getText(R.string.allgarbagesummary).toString();
    	}
    }	
    
	/**
	 * Maps a group title to its list. Titles must equal the row titles used in loadItems. Any
	 * other title, including the app cache title, returns null, and a null dataType throws.
	 */
	public ArrayList findFilesByType(String dataType)
	{
		ArrayList targetList = null;
    	if(dataType.equals("临时文件"))
    	{
    		targetList=tempFiles;	  		
    	}
    	else if(dataType.equals("日志文件"))
    	{
    		targetList=logFiles;	  		
    	}
    	else if(dataType.equals("无效文件"))
    	{
    		targetList=invalidFiles;	  		
    	}
    	else if(dataType.equals("缩略图文件"))
    	{
    		targetList=thumbFiles;	  		
    	}
    	else if(dataType.equals("空文件夹"))
    	{
    		targetList=emptyDirs;	  		
    	}
    	return targetList;
	}
	
    private void startScan()
    {
    	// detailPanel is the scanning_panel view, separate from the scanningPanel field, which
    	// holds progress_panel and is used by startClean.
    	this.detailPanel=this.findViewById(R.id.scanning_panel);
    	TextView tv=(TextView)this.detailPanel.findViewById(R.id.tv_info);
    	tv.setText(R.string.scanningfiles);
    	this.detailPanel.setVisibility(View.VISIBLE);
    	new Thread(new GarbageScanThread(this)).start();
    }
	public void loadItems()
	{
		// loadGarbage may return null. In that case every per-type count and size stays zero, and
		// only the app cache row can have items.
		scanResult=GarbageScanData.loadGarbage(this);		
		long invalidFilesSize,tempFilesSize,
		logFilesSize,thumbFilesSize;
		int invalidFilesCount,logFilesCount;
		int	tempFilesCount,thumbFilesCount;
		int	emptyDirsCount;
		if(scanResult!=null)
		{
			invalidFilesSize=0;
			tempFilesSize=0;
			logFilesSize=0;
			thumbFilesSize=0;
			invalidFilesCount=0;
			logFilesCount=0;
			tempFilesCount=0;
			thumbFilesCount=0;
			emptyDirsCount=0;
			for(int i=0;i<this.scanResult.size();i++)
			{
				GarbageItem item=(GarbageItem)this.scanResult.get(i);
				// Type codes 1 to 5 pick the list, matching the numbered field comments. Any other
				// type is skipped, and type 5 adds to the count only.
				switch (item.type) {
					case 1:
						++tempFilesCount;
						tempFilesSize += item.size;
						tempFiles.add(item);
						break;
					case 2:
						++logFilesCount;
						logFilesSize += item.size;
						logFiles.add(item);
						break;
					case 3:
						++invalidFilesCount;
						invalidFilesSize += item.size;
						invalidFiles.add(item);
						break;
					case 4:
						++thumbFilesCount;
						thumbFilesSize += item.size;
						thumbFiles.add(item);
						break;
					case 5:
						++emptyDirsCount;
						emptyDirs.add(item);
						break;
					default:
						break;
				}
			}
		}
		else
		{
			invalidFilesSize=0;
			tempFilesSize=0;
			logFilesSize=0;
			thumbFilesSize=0;
			
			invalidFilesCount=0;
			logFilesCount=0;
			tempFilesCount=0;
			thumbFilesCount=0;
			
			emptyDirsCount=0;
		}
		this.groupRows=new ArrayList();
		// Each group follows the same pattern: a saved checked flag adds to the selected totals,
		// the group always adds to totalSize and remainingCount, and a row is appended. For
		// example, checked temp files (3 files, 600 bytes) and unchecked logs (2 files, 400 bytes)
		// give selectedSize 600, selectedCount 3, totalSize 1000 and remainingCount 5, before the
		// other groups.
		boolean appCacheIsChecked=PrefUtils.isGroupChecked(this,0);
		if(appCacheIsChecked)
		{
			this.selectedSize+=GarbageScanData.appCacheSize;
			this.selectedCount+=GarbageScanData.getAppCacheFiles().size();
		}
		this.totalSize+=GarbageScanData.appCacheSize;
		this.remainingCount+=GarbageScanData.getAppCacheFiles().size();
		// A row is shown checked only when the group has items, so an empty group appears
		// unchecked even if its saved flag is true.
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_app,"软件缓存",GarbageScanData.getAppCacheFiles().size(),GarbageScanData.appCacheSize,GarbageScanData.getAppCacheFiles().size()>0?appCacheIsChecked:false));
		boolean tempFilesIsChecked=PrefUtils.isGroupChecked(this,1);
		if(tempFilesIsChecked)
		{
			this.selectedSize+=tempFilesSize;
			this.selectedCount+=tempFilesCount;
		}
		this.totalSize+=tempFilesSize;
		this.remainingCount+=tempFilesCount;
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_temp,"临时文件",tempFilesCount,tempFilesSize,tempFilesCount>0?tempFilesIsChecked:false));
		boolean logFilesIsChecked=PrefUtils.isGroupChecked(this,2);
		if(logFilesIsChecked)
		{
			this.selectedSize+=logFilesSize;
			this.selectedCount+=logFilesCount;
		}
		this.totalSize+=logFilesSize;
		this.remainingCount+=logFilesCount;
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_log,"日志文件",logFilesCount,logFilesSize,logFilesCount>0?logFilesIsChecked:false));
		boolean invalidFilesIsChecked=PrefUtils.isGroupChecked(this,3);
		if(invalidFilesIsChecked)
		{
			this.selectedSize+=invalidFilesSize;
			this.selectedCount+=invalidFilesCount;
		}
		this.totalSize+=invalidFilesSize;
		this.remainingCount+=invalidFilesCount;
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_invalid,"无效文件",invalidFilesCount,invalidFilesSize,invalidFilesCount>0?invalidFilesIsChecked:false));
		boolean thumbFilesIsChecked=PrefUtils.isGroupChecked(this,4);
		if(thumbFilesIsChecked)
		{
			this.selectedSize+=thumbFilesSize;
			this.selectedCount+=thumbFilesCount;
		}
		this.totalSize+=thumbFilesSize;
		this.remainingCount+=thumbFilesCount;
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_image,"缩略图文件",thumbFilesCount,thumbFilesSize,thumbFilesCount>0?thumbFilesIsChecked:false));
		boolean emptyDirsIsChecked=PrefUtils.isGroupChecked(this,5);
		if(emptyDirsIsChecked)
		{			
			this.selectedCount+=emptyDirsCount;
		}
		this.remainingCount+=emptyDirsCount;
		// The empty-folder row always has size 0 and adds nothing to totalSize or selectedSize.
		this.groupRows.add(new GarbageRow(this,R.drawable.icon_empty,"空文件夹",emptyDirsCount,0,emptyDirsCount>0?emptyDirsIsChecked:false));		
		// Message 1 tells the handler that the rows and counters are ready.
		this.handler.sendEmptyMessage(1);
	}
	/**
	 * Returns true at the first checked row and false when none is checked or the list is empty.
	 */
	private boolean hasSelection()
	{
		boolean hasSelect=false;
		for(int i=0;i<this.groupRows.size()&&!hasSelect;i++)
		{
			GarbageRow groupRow=(GarbageRow)this.groupRows.get(i);
			if(groupRow.checked)
			{	hasSelect=true;
				break;
			}			
		}
		return hasSelect;
	}
	public void startClean()
	{
		// Cleaning needs selectedCount to be nonzero. It swaps the idle panel for the progress
		// panel, sets the bar to indeterminate, switches the animation to SCANNING and cleans off
		// the UI thread.
		if(this.selectedCount!=0)
		{
			this.idlePanel.setVisibility(View.GONE);		
			this.scanningPanel.setVisibility(View.VISIBLE);		
			this.progressBar.setIndeterminate(true);
			this.scanAnimView.setScanStatus(ScanAnimationView2$ScanStatus2.SCANNING);
			new Thread(new GarbageCleanThread(this)).start();
		}	
	}	
	protected View createItemView(
			GarbageRow groupRow,
			View v, int position) {
		GarbageViewHolder holder;
		if (v == null) {
			holder =new GarbageViewHolder(this);
			LayoutInflater inflater = getLayoutInflater();			
			v = inflater.inflate(R.layout.common_check_grid_item, null);
			holder.iconView =(ImageView)v.findViewById(R.id.iconImageView);
			holder.titleView=(TextView)v.findViewById(R.id.titleTextView);
			holder.infoView=(TextView)v.findViewById(R.id.infoTextView);
			holder.checkBox = (CheckBox)v.findViewById(R.id.checkBox);			
			v.setTag(holder);		
		} else {
			holder = (GarbageViewHolder) v.getTag();
		}
		if ((position >= 0) && (position <= this.groupRows.size())) {
			holder.iconView.setImageResource(groupRow.iconRes);
			String infoString;
			// A group with items shows its checkbox and "文件:N项", adding the size when it is above
			// zero. An empty group hides the checkbox but keeps its space (INVISIBLE) and shows
			// "未发现" plus the title.
			if(groupRow.count>0)
			{
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(groupRow.checked);
				if(groupRow.size>0)
				{
					infoString = "文件:"+groupRow.count+"项,占用"+DeviceUtil.formatSize(groupRow.size);
				}
				else
				{
					infoString = "文件:"+groupRow.count+"项";
				}
			}
			else
			{
				holder.checkBox.setVisibility(View.INVISIBLE);
				infoString = "未发现"+groupRow.title;
			}
			holder.titleView.setText(groupRow.title);
			holder.infoView.setText(infoString);
		}
		return v;
	}
	@Override
	protected View getItemView(Object item, View v, int position) {
		GarbageRow groupRow = (GarbageRow)item;						
		return createItemView(groupRow,v,position);						
	}
	
	protected void onItemToggled(GarbageRow garbageRow, int position,
			View v) {
		// Taps are ignored while selectionLocked is true, and rows with no items cannot be
		// toggled.
		if(!this.selectionLocked)
		{
			GarbageRow row=(GarbageRow)this.groupRows.get(position);		
			if(row.count>0)
			{
				CheckBox cb=(CheckBox)v.findViewById(R.id.checkBox);
				row.checked=!row.checked;
		        cb.setChecked(row.checked);
				// The new state is saved under the row's position, so the next loadItems restores
				// it for the same group.
				PrefUtils.setGroupChecked(this,row.checked,position);
				if(row.checked)
				{
					// For example, checking a 4-item, 800-byte group when nothing else is selected
					// gives selectedSize 800 and selectedCount 4; unchecking it returns both to 0.
					this.selectedSize+=row.size;
				    this.selectedCount+=row.count;
				}
				else
				{
					this.selectedSize-=row.size;
					this.selectedCount-=row.count;
				}
				this.updateCleanButton(3);
			}
		}
	}
	@Override
	protected void onItemClick(Object item, int position, View v) {
		GarbageRow groupRow = (GarbageRow)item;
		onItemToggled(groupRow, position, v);		
	}
	
	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.garbage_detail_list_activity;
	}
	@Override
	protected List getItems() {
		return this.groupRows;
	}	
	
    @Override
    public void onCreate(Bundle icicle) {
        // super.onCreate runs first so that the views of getLayoutId can be found.
        super.onCreate(icicle);
        titleView=new MyTitleView(this);
        titleView.setTitleRes(R.string.cream);
        View rootView=findViewById(R.id.root);
        this.idlePanel=rootView.findViewById(R.id.idle_panel);
        this.actionButton=(Button)this.idlePanel.findViewById(R.id.clean);
        this.extraView=rootView.findViewById(R.id.garbage_extra_view);
        this.extraView.setVisibility(View.GONE);
        this.scanningPanel=rootView.findViewById(R.id.progress_panel);
        this.scanningPanel.setVisibility(View.GONE);
        this.scanAnimView=(ScanAnimationView2)this.findViewById(R.id.scan_view);
        this.scanAnimView.setButtonImage(R.drawable.optimize_main_btn_big_green);
        // The circular indicator is hidden, and the linear progressBar is the one shown during
        // cleaning.
        ProgressBar scanbar=(ProgressBar)this.scanningPanel.findViewById(R.id.progress_indicator_circle);
        scanbar.setVisibility(View.GONE);
        this.progressBar=(ProgressBar)this.scanningPanel.findViewById(R.id.progress_indicator);
        this.progressBar.setVisibility(View.VISIBLE);
        this.actionButton.setText(R.string.cleangarbagetext);
        this.summaryText=(TextView)this.findViewById(R.id.summary_text);
        // This is the same view as actionButton (both are R.id.clean inside idlePanel), so the
        // later setText replaces the earlier label.
        this.cleanButton=(Button)this.idlePanel.findViewById(R.id.clean);        
        this.summaryText.setText("正在处理数据");
        this.cleanButton.setText(R.string.clean);
        this.cleanButton.setOnClickListener(new GarbageCleanClickListener(this));
        // The message is queued, so the handler processes it after onCreate returns, while the
        // scan thread may already be running.
        this.handler.sendEmptyMessage(initMessageId);
        startScan();
    }
    protected void onDestroy()
    {
    	// groupRows can still be null if the activity is destroyed before loadItems runs.
    	if(this.groupRows!=null)
    	{
        	this.groupRows.clear();
        	
    	}
    	this.groupRows=null;
    	super.onDestroy();
    	if(this.needsSave&&this.scanResult!=null&&this.scanResult.size()>0)
    	{
    		ScanController.save("fskey3_001",this.scanResult);
    	}
    	// The shared scan data is cleared on every destroy, whether or not anything was saved.
    	GarbageScanData.clear();		
    }    
}
