/*
 * Shows one call-log entry, whose URI arrives as the intent's data, and lists actions for it: call
 * back, send a message and add to contacts. onCreate only binds the views. onResume runs
 * loadCallDetail, which reads the row, fills in the labels, looks up a VIP contact name and hands
 * a list of CallAction objects to a CallActionAdapter. onListItemClick starts the intent held by
 * the tapped row, and onKeyDown dials the number field that loadCallDetail last stored.
 */
package com.belvatro.safe.vip;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.CallAction;
import unnamed.CallActionAdapter;
import unnamed.ItemStore;
import unnamed.TelephonyUtils;
import unnamed.VipContacts;

public class CallDetailActivity extends ListActivity {
	/**
	 * The order matters because loadCallDetail reads these by index: 0 is the date, 1 the
	 * duration, 2 the number and 3 the type.
	 */
	static final String[] QUERY_COLUMNS = {
		CallLog.Calls.DATE,
		CallLog.Calls.DURATION,
		CallLog.Calls.NUMBER,
		CallLog.Calls.TYPE
	};

	LayoutInflater inflater;
	Resources resources;
	
	/**
	 * 通话类型
	 */
    private TextView typeText;
    
    /**
     * 通话类型图标
     */
     private ImageView typeIcon;
     
     /**
      * 通话日期
      */
     private TextView dateText;
     
     /**
      * 通话时长
      */
     private TextView durationText;
     
     private String number = null;

    /**
     * Format the given seconds to a human readable string.
     *
     * @param seconds the number of seconds
     * @return a string representing the number of seconds
     */
    private String formatDuration(long seconds) {
        // Splits the value into whole minutes and the seconds left over, which fill the two
        // placeholders of toast_call_detail. 125 gives 2 and 5, and 45 gives 0 and 45.
        long minutes = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

		return getString(R.string.toast_call_detail, minutes, seconds);
    }

    /**
     * 根据号码查找联系人名字，找不到时返回null
     *
     * @param num 电话号码
     */
    private String lookupContactName(String num) {
		String contactName = null;
		// The normalized number is matched as a suffix, so a stored 0105551234 is found for
		// 5551234. Only the first matching row is read.
		num = ItemStore.normalizeNumber(this, num);
		Cursor phonesCursor = getContentResolver().query(
		VipContacts.CONTENT_URI,
		null,
		"phone_number like ?", // like，增强健壮性，防止取得的系统号码有多余符号
		new String[]{"%" + num},
		null);
		if (phonesCursor != null && phonesCursor.getCount() > 0) {
			phonesCursor.moveToFirst();
			contactName = phonesCursor.getString(phonesCursor
			.getColumnIndex("name"));

			String phoneNumber = phonesCursor
			.getString(phonesCursor
			.getColumnIndex("phone_number"));

			// 如果联系人名字与号码一样则说明没有联系人
			if (phoneNumber.equals(contactName)){
				contactName = null;
			}
		}
		// Closed on every path, including when nothing matched.
		if (phonesCursor != null) {
			phonesCursor.close();
		}
		
		return contactName;
	}

    /**
     * 读取通话记录并显示详情和操作按钮
     *
     * @param uri 通话记录的地址
     */
    private void loadCallDetail(Uri uri) {
        // 获取通话详细资料
    	Cursor cursor = getContentResolver().query(uri, QUERY_COLUMNS, null, null, null);
    	try
    	{
    		// A missing or empty row closes the screen, and the finally block still closes the
    		// cursor.
    		if(null != cursor && cursor.moveToFirst())
    		{
    			// 获取号码
    			number = cursor.getString(2);
    			
    			// 获取呼叫日期
    			long date = cursor.getLong(0);
    			// 获取通话时长
    			long duration = cursor.getLong(1);
    			// 获取通话类型
    			int type = cursor.getInt(3);
    			
    			String dateStr = DateUtils.formatDateRange(this, date, date,
    					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
    					| DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
    	        dateText.setText(dateStr);
    	        
    	        String str_status =  null;       //用于显示通话状态中的标签内容
                // Any type other than these three leaves the icon and label as they were and
                // str_status null, and that null then becomes the dial action's label.
                switch (type) 
                {
                	case CallLog.Calls.INCOMING_TYPE:          //被呼
                		typeIcon.setImageResource(R.drawable.incoming_call);
                		typeText.setText(R.string.type_incoming);
                		str_status = getString(R.string.call_back);
                		break;
                    case CallLog.Calls.OUTGOING_TYPE:         //呼出
                    	typeIcon.setImageResource(R.drawable.outgoing_call);
                    	typeText.setText(R.string.type_outgoing);
                    	str_status = getString(R.string.recall);
                    	break;
                    case CallLog.Calls.MISSED_TYPE:           //未接通话
                   		typeIcon.setImageResource(R.drawable.missed_call);
                    	typeText.setText(R.string.type_missed);
                    	str_status = getString(R.string.miss_call); 
                    	break;
    			}
                
                if (type == CallLog.Calls.MISSED_TYPE) 
                {
                	// 未接来电不显示通话时长
                	durationText.setVisibility(View.GONE);
                }
                else
                {
		            	// Visibility is set back explicitly because this runs on every resume, and
		            	// an earlier load may have hidden the view.
		            	durationText.setVisibility(View.VISIBLE);
		        	durationText.setText(formatDuration(duration));
                }
	            
		        List<CallAction> actions = new ArrayList<CallAction>();
		        
		        // Only the dial action gets the number and the display name. The message and
		        // add-contact actions carry just an icon, a label and an intent.
		        String displayName = lookupContactName(number);
		    	
		    	// 标签按钮1：拨打电话
		        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));

			CallAction action = new CallAction(
	            		android.R.drawable.sym_action_call, // 拨打图标
	            		str_status, 
	            		intent);
			action.number = number;
			action.name = displayName;
			actions.add(action);
	            
	            // 标签按钮2：发信息
	            intent = new Intent(Intent.ACTION_SENDTO,
	                                    Uri.fromParts("sms", number, null));
	            actions.add(new CallAction(
	            		R.drawable.ic_contact_message,
	            		getString(R.string.detail_send_message),
	            		intent));

	            // 标签按钮3：添加联系人
	            intent = new Intent(Intent.ACTION_INSERT);
	            // Opens the new-contact editor with the call's number filled in through the
	            // Insert.PHONE extra.
	            intent.setData(Uri.parse("content://com.android.contacts/contacts"));
	            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
	            actions.add(new CallAction(
	                    R.drawable.ic_contact_add,
	                    getString(R.string.detail_add_to_contact),
	                    intent));

	        // 显示通话按钮列表
	        CallActionAdapter adapter = new CallActionAdapter(this, actions);
	        // Replaces the adapter built on any earlier resume.
	        setListAdapter(adapter);
    		}
    		else
    			finish();
    	}
    	finally
    	{
    		if(null != cursor)
    			cursor.close();
    	}
    }

    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
        ActivityTracker.add(this);
        setContentView(R.layout.call_detail);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        resources = getResources();

        // 通话类型文本
        typeText = (TextView) findViewById(R.id.collcaller_text);
        // 通话类型图标
        typeIcon = (ImageView) findViewById(R.id.call_type_icon);
        // 通话日期
        dateText = (TextView) findViewById(R.id.callername_text);
        // 通话时长
        durationText = (TextView) findViewById(R.id.duration_text);
    }
    
    @Override
    protected void onDestroy()
    {
    	// Paired with ActivityTracker.add in onCreate.
    	ActivityTracker.remove(this);
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            	// With call state 0 the call key opens the dialer for the loaded number and the
            	// event is consumed. The break sits inside the if, so any other state reaches the
            	// default case.
            	if(TelephonyUtils.getCallState(this) == 0)
            	{
            		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            		startActivity(intent);
            		handled = true;
            		break;
            	}
            	// 否则交给默认处理

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Rows whose tag is not a CallAction, or whose action has no intent, do nothing.
        if (v.getTag() instanceof CallAction) {
            CallAction action = (CallAction) v.getTag();

            if (action.intent != null) {
                startActivity(action.intent);
            }
        }
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // Reloaded on every resume so that the details and actions follow the entry named by the
        // intent's data.
        loadCallDetail(getIntent().getData());
    }
}
