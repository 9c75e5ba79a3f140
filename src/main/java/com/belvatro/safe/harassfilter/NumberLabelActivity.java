/*
 * Lets the user attach a label to a phone number, in a screen that can appear over the lock
 * screen. onCreate reads number, type, label and count from the intent. It then loads the
 * available labels from the label provider before building the views, so that any existing label
 * can be preselected. The click listeners and LabelHandler reach the private save methods through
 * the static wrappers. saveNumberLabel replaces any stored row for the number. insertNameLabel
 * adds a user-named label only if one with that normalized name is not already there.
 */
package com.belvatro.safe.harassfilter;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AreaLookup;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.LabelAdapter;
import unnamed.LabelContract;
import unnamed.LabelHandler;
import unnamed.LabelItemClickListener;
import unnamed.MarkCheckedListener;
import unnamed.MessageSender;
import unnamed.NumberContract;

public class NumberLabelActivity extends AbstractActivity {

	/**
	 * loadLabels reads column 0 as the id and column 1 as the name; the type column is fetched but
	 * not used.
	 */
	public static final String [] LABEL_PROJECTION = new String[]{
		"_id",
		"name",
		"type",
	};
	
	/** 扩展标签的编写控件 */
	public View inputPanel;
	/** 标签选择列表 */
	public View listPanel;
	/** 已有标签列表控件 */
	public ListView labelList;
	/** 添加额外rebut控件 */
	public CheckBox markCheckBox;
	/** 额外标签输入菜单 */
	public EditText nameInput;
	/** 标注人数控件*/
	public TextView countText;
	/**标签列表的适配器*/
	public LabelAdapter labelAdapter;
	/**确认按键*/
	public Button confirmButton;
	/** 已有标签列表 */
	public ArrayList labels = new ArrayList();
    private final int maxCount = 10;

	/**操作句柄*/
	private Handler handler = new LabelHandler(this);
	/**带标记的号码*/
	public String number;
	/**当前选择标签项*/
	public int selectedIndex = -1;
	/**仅供标记还是有动作的标记*/
	public int type = 0;
	/**已有标记*/
	String label;
	/**已有标记数*/
	String count = "";
	View extraPanel;
	Button cancelButton;
	
	public boolean markedFlag = false;
	
	/**
	 * 添加标注的控制
	 */
	public static Uri addNameLabel(NumberLabelActivity activity, String name) {
		return activity.insertNameLabel(name);
	}

	public static Handler getHandler(NumberLabelActivity activity) {
		return activity.handler;
	}
	
	
    /**
     * Clears the list first, so calling it again replaces the list rather than appending to it; a
     * null or empty cursor leaves the list empty.
     */
    private void loadLabels() {
    	labels.clear();
    	Cursor cursor = getContentResolver().query(LabelContract.CONTENT_URI,
    			LABEL_PROJECTION,
    			null,
    			null, null);
    	if(cursor != null && cursor.moveToFirst()) {
    		do {
    			HashMap item = new HashMap();
    			item.put("id", cursor.getInt(0));
    			item.put("label", cursor.getString(1));
    			labels.add(item);
    		}while(cursor.moveToNext());
    	}
    	if (cursor != null) {
    		cursor.close();
    	}
    }
    
    public static boolean saveNumberLabelFor(NumberLabelActivity activity,
			String number, int labelId) {
		return activity.saveNumberLabel(number, labelId);
	}


	/**
	 * Any existing rows for the number are deleted before a single new row is inserted, so this
	 * path leaves one row per number. The row stores the label id, the lookup area, and zeros for
	 * type and net. The method returns true whatever the insert yields.
	 */
	private boolean saveNumberLabel(String number, int labelId) {

		Cursor cursor = getContentResolver().query(NumberContract.CONTENT_URI,
				null,
				"number=?",
				new String[]{String.valueOf(number)}, null);

		if (cursor!=null && cursor.getCount() > 0) {
			cursor.close();
			getContentResolver().delete(NumberContract.CONTENT_URI,
					"number=?", new String[]{String.valueOf(number)});
		} else if (cursor != null) {
			cursor.close();
		}

		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", 0);
		values.put("time", System.currentTimeMillis());

		values.put("label", labelId);
		values.put("area", AreaLookup.getInstance(this).getArea(number));
		values.put("net", 0);
		getContentResolver().insert(NumberContract.CONTENT_URI, values);
		return true;
	}
	
	  /**
	   * The lookup uses the normalized name, but the raw name is what gets stored. The method
	   * returns null when a matching label exists and otherwise returns the provider's insert URI,
	   * which parseLabelId can turn into an id.
	   */
	  private Uri insertNameLabel(String name) {
		  Uri uri = null;
		  String query_name = MessageSender.normalize(name);
			Cursor cursor = getContentResolver().query(LabelContract.CONTENT_URI, 
					null, 
					"name=?",
					new String[]{query_name}, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
			} else {
				if (cursor != null) {
					cursor.close();
				}
				ContentValues values = new ContentValues();
				values.put("name", name);
				values.put("type", 1);
				values.put("time", System.currentTimeMillis());
				values.put("fid", 0);
				uri = getContentResolver().insert(LabelContract.CONTENT_URI, values);
			}
			return uri;
	  }
	  
	
	
	 private void initViews() {
		 countText = (TextView)findViewById(R.id.edit_label_for_number_tips);
		 TextView titleText = (TextView)findViewById(R.id.edit_label_for_title);
		 String markStr = "";
		 // With an existing label, the title shows how many people gave it, and the first loaded
		 // label whose trimmed text equals it becomes the selection.
		 if(label != null){
			 markStr = "已有"+ count +"人标记为" + label;
			 titleText.setText("标记陌生号码:" + number + "\n(" + markStr + ")");
			 for(int i = 0; i < labels.size(); i++){
				String tag = ((HashMap)labels.get(i)).get("label").toString().trim(); 
				if(label.equals(tag)){
					selectedIndex = i;
					break;
				}
				
			}
		 }else{
			 titleText.setText("标记陌生号码[" + number + "]");
		 }
			inputPanel = findViewById(R.id.notity_add_name);
			listPanel = findViewById(R.id.notify_label_list);
			labelList = (ListView)findViewById(R.id.labels_for_select);
			markCheckBox = (CheckBox)findViewById(R.id.notity_mark_enable);
			extraPanel = findViewById(R.id.mark_panel);
			markCheckBox.setOnCheckedChangeListener(new MarkCheckedListener(this));
			nameInput = (EditText)findViewById(R.id.notity_mark_input);
			
			View bv = findViewById(R.id.select_dialog_listbottom);
			confirmButton =(Button)bv.findViewById(R.id.select_dialog_ok);
			confirmButton.setText(R.string.confirm); 
			int color = Color.parseColor("#3f730b");			
			// Green marks a ready confirm button; with no preselection it takes the disabled
			// colour.
			if (selectedIndex < 0) {
				color = getResources().getColor(R.color.confirm_disable);
			}
		    confirmButton.setTextColor(color); 
		    confirmButton.setBackgroundResource(R.drawable.radio_button_check);
			confirmButton.setOnClickListener(new ConfirmClickListener(this));
			
	        cancelButton = (Button) bv.findViewById(R.id.select_dialog_cancel);
	        cancelButton.setText(R.string.cancel); 
	        cancelButton.setOnClickListener(new CancelClickListener(this));
			
			// 类型 1 不显示额外标记面板
			if(type == 1){
				extraPanel.setVisibility(View.GONE);
			}

	 }
	
	  /**
	   * Takes the digits after the labels prefix: ".../labels/12" gives 12. A different prefix, a
	   * non-numeric tail such as "12/x", or a null uri gives -1, because the exception is
	   * swallowed.
	   */
	  public int parseLabelId(Uri uri) {
		  int ret = -1;
		  try {
			  String u_str = uri.toString();
			  String labelIdenfiler = "content://com.belvatro.safe.NumberLabelProvider/labels/";
			  if (u_str.startsWith(labelIdenfiler)) {
				  String num = u_str.replace(labelIdenfiler, "");
					Log.i("test", "my_uri = " + u_str);
				  ret = Integer.parseInt(num);
			  }
				
		  } catch (Exception e) {
		  }
		  return ret;
	  }
	  
	  /**
	   * Uses an exact comparison without trimming, unlike the preselection match in initViews.
	   */
	  public boolean hasLabel(String str) {
		  boolean ret = false;
		  for (int i = 0; i < labels.size(); i++) {
			  HashMap item = (HashMap) labels.get(i);
			  if (item.get("label").equals(str)) {
				  ret = true;
				  break;
			  }
		  }
		  return ret;
	  }
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window win = this.getWindow();
		// These flags let the screen turn on and show over the keyguard.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.edit_number_lable);   
		number = getIntent().getStringExtra("number");
		// finish() only schedules the close, so the setup below still runs with a null number.
		if (number == null) {
			finish();
		}
		type = getIntent().getIntExtra("type", 0);
		label = getIntent().getStringExtra("label");
		count = getIntent().getStringExtra("count");

	    // Must come before initViews, which searches labels for the incoming label; the adapter
	    // follows initViews because labelList is found there.
	    loadLabels ();

		initViews();

		labelAdapter = new LabelAdapter(this,this);
		labelList.setAdapter(labelAdapter);
		labelList.setOnItemClickListener(new LabelItemClickListener(this));
	}

	/** The confirm button (ConfirmClickListener): saves the picked label (LabelHandler). */
	public static void confirmFor(NumberLabelActivity activity) {
		getHandler(activity).sendEmptyMessage(unnamed.LabelHandler.MSG_CONFIRM);
	}
}
