/*
 * Lists the device call log, newest first, and turns the numbers the user picks into white list,
 * VIP list or black list entries. Each resume resets the adapter, restarts the asynchronous
 * call-log query through the query handler and marks new missed calls as read, and the handler
 * later passes the cursor to the adapter. Chosen numbers collect in numberNames.
 * processSelectedNumbers writes them to the item store and, in VIP mode, gathers follow-up numbers
 * in selectedNumbers, which deleteSelectedCalls registers with the block list manager before
 * finishing. Static accessors expose private fields and steps to other classes.
 */
package com.belvatro.safe.ui;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import unnamed.LoadingDialog;
import unnamed.CancelClickListener;
import unnamed.DeleteClickListener;
import unnamed.CancelDialogListener;
import unnamed.OkDialogListener;
import unnamed.ItemClickListener;
import unnamed.NegativeDialogListener;
import unnamed.PositiveDialogListener;
import unnamed.CallLogAdapter;
import unnamed.ActivityTracker;
import unnamed.ItemStore;
import unnamed.BlockListManager;
import unnamed.AlertDialogBuilder;

public class RecentCalls extends ListActivity {

    /**
     * Readers of cursor positions depend on this column order: 0 is the row id, 1 the number, 2
     * the date, and so on up to 7, the cached number label.
     */
    static final String[] PROJECTION = new String[] {
    	CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
    	CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
    	CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL
    };
     
    /**
     * Shared by every formatDisplayNumber call, so it is cleared before each use, and toString
     * copies the result out before the next call reuses it.
     */
    private static final SpannableStringBuilder numberBuilder = new SpannableStringBuilder();
    /**
     * -1 means the locale format type has not been looked up yet; onCreate resets it so that each
     * new activity reads the current default locale once.
     */
    private static int formatType = -1;
    
    private MyTitleView titleView;
    private Button cancelButton;
    private Button deleteButton;
    public CallLogAdapter adapter;
    private RecentCalls$QueryHandler queryHandler;
	/** Os números selecionados para associar ao bloqueio */
	private ArrayList selectedNumbers = new ArrayList();
	/**
	 * Maps each chosen number to its display name; processSelectedNumbers walks its keys and
	 * hasNumbers tests whether it is empty.
	 */
	private HashMap numberNames = new HashMap();
	
	/**
	 * Call type applied to new entries: 0 by default, otherwise whatever setCallType stored; both
	 * list-writing methods compare it to the CallLog incoming and outgoing types.
	 */
	private int callType = 0;
	boolean whitelistMode = false;
	boolean viplistMode = false;
	String voiceMailNumber;
	FrameLayout emptyView;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        ActivityTracker.add(this); 

        setTitle(R.string.blocklist_view);
        setContentView(R.layout.call_log);
        adapter = new CallLogAdapter(this);
        setListAdapter(adapter);
        // Only one mode flag is read: a whitelist key makes any viplist key be ignored, and with
        // no extras both flags stay false, which leads processSelectedNumbers to the black list
        // branch.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
			if (bundle.containsKey("whitelist")) {
				this.whitelistMode = bundle.getBoolean("whitelist");
			} else if (bundle.containsKey("viplist")) {
				this.viplistMode = bundle.getBoolean("viplist");
			}
        }

        titleView = new MyTitleView(this);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        deleteButton = (Button) findViewById(R.id.button_delete);
        emptyView = (FrameLayout) findViewById(R.id.secret_grid);
        
        deleteButton.setText(getString(R.string.otherfun));
        cancelButton.setText(getString(R.string.cancel));
        titleView.setTitle(R.string.blocklist_view);
        
    	// "phone" is the telephony service name, so the cast to TelephonyManager holds.
    	voiceMailNumber = ((TelephonyManager) getSystemService("phone")).getVoiceMailNumber();
        // Created here, before onResume first runs, because startQuery and markMissedCallsRead
        // both send their work through it.
        queryHandler = new RecentCalls$QueryHandler(this);
        formatType = -1;
        cancelButton.setOnClickListener(new CancelClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The query handler closes a result cursor only when the activity is gone or finishing at
        // delivery time, so the cursor the adapter already holds is closed here.
        final Cursor cursor = adapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        ActivityTracker.remove(this); 
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume clears the adapter and reloads, so the list picks up calls made while the
        // activity was paused.
        if (adapter != null) {
            adapter.reset();
        }
        
        this.startQuery();
        markMissedCallsRead();	    
	}
	
	private void startQuery() {
		adapter.setLoading(true);
	    // cancelOperation drops a query with token 53 that has not started yet, so a resume does
	    // not queue a second load behind a waiting one.
	    queryHandler.cancelOperation(53);
	    queryHandler.startQuery(53, null, CallLog.Calls.CONTENT_URI, PROJECTION, null, null, "date DESC");
	}

    private void markMissedCallsRead() {
        // Mark all "new" missed calls as not new anymore
        StringBuilder where = new StringBuilder("type=");
        where.append(CallLog.Calls.MISSED_TYPE);
        where.append(" AND new=1");

        final ContentValues values = new ContentValues(1);
        values.put(CallLog.Calls.NEW, "0");

        // Sent through the query handler, so the update runs off the UI thread; with MISSED_TYPE
        // equal to 3, the selection reads "type=3 AND new=1".
        queryHandler.startUpdate(54, null, CallLog.Calls.CONTENT_URI,
                values, where.toString(), null);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		AlertDialogBuilder builder;
		// Dialog 100 is a single-choice list with the first item preselected, 200 is the follow-up
		// prompt opened by processSelectedNumbers, and 300 is a non-cancellable indeterminate wait
		// dialog; any other id returns null.
		switch (id) {
			case 100: {
				builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.record_select);
				builder.setSingleChoiceItems(2131165193, 0, new ItemClickListener(this));
				builder.setPositiveButton(android.R.string.ok, new OkDialogListener(this));
				builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
				dlg = builder.create();
				break;
			}
			case 200: {
				builder = new AlertDialogBuilder(this);
				builder.setTitle(R.string.label_ok);
				builder.setMessage(R.string.add_dialog_moremessage);
                builder.setPositiveButton(R.string.cancel, new PositiveDialogListener(this));
				builder.setNegativeButton(R.string.ok, new NegativeDialogListener(this));
				dlg = builder.create();
				break;
			}
			case 300: {
				LoadingDialog dialog = new LoadingDialog(this);
				dialog.setMessage(getText(R.string.label_wait));
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
				dlg = dialog;
				break;
			}
		}
		return dlg;
	}
	
	/**
	 * Applies the collected numbers to the block list according to the selected type.
	 */
	private void deleteSelectedCalls() {
		
		BlockListManager blockListManager = BlockListManager.getInstance(this);
		// Each selected number is registered and then synced for incoming calls or for outgoing
		// calls; any other call type, 0 included, covers both directions.
		for (Iterator it = selectedNumbers.iterator(); it.hasNext();) {
			String number = (String)it.next();
			
			if (callType == CallLog.Calls.INCOMING_TYPE) {
				blockListManager.registerIncoming(number);
				blockListManager.syncIncoming(number);
			} else if( callType == CallLog.Calls.OUTGOING_TYPE) {
				blockListManager.registerOutgoing(number);
				blockListManager.syncOutgoing(number);
			} else {
				blockListManager.registerIncoming(number);
				blockListManager.registerOutgoing(number);
				blockListManager.syncIncoming(number);
				blockListManager.syncOutgoing(number);
			}
		}
		
		// dismissDialog expects dialog 300 to have been opened with showDialog, since Activity
		// throws IllegalArgumentException for an id it never showed.
		dismissDialog(300);
		finish();
	}
     
    /**
     * Adds the chosen numbers to the white list, VIP list or black list.
     */
	private void processSelectedNumbers() {
		for (Iterator it = numberNames.keySet().iterator(); it.hasNext();) {
			String number = (String)it.next();
			String name = (String)numberNames.get(number);
			// A missing name, or one equal to the number, adds nothing, so it is stored as empty.
			if (name == null || name.equals(number)) {
				name = "";
			}
			
			// Strip the +86 country prefix
			if (number.startsWith("+86")) {
				// For example "+86123" becomes "123".
				number = number.substring(3);
			}
			
			if (this.whitelistMode) {
				ItemStore.addWhitelist(this, number, name, callType, 0);
			} else if (this.viplistMode) {
				// A nonzero result from addVip skips the number, and so does a set
				// ItemStore.skipFollowUp; only numbers passing both checks can reach
				// selectedNumbers.
				if (ItemStore.addVip(this, number, name, callType, 0, getResources().getString(R.string.unknown)) != 0) {
					continue;
				}
				
				if (ItemStore.skipFollowUp) {
					continue;
				}
				
				// Numbers for type 0 or incoming calls are always collected; for outgoing or other
				// types, only numbers the block list manager already lists are collected.
				if (callType == 0 || callType == CallLog.Calls.INCOMING_TYPE) {
					selectedNumbers.add(number);
				} else {
					if (BlockListManager.getInstance(this).isListed(number)) {
						selectedNumbers.add(number);
					}
				}
			} else {
				ItemStore.addBlacklist(this, number, name, callType, 0, 0);
			}
		}
		
		// A non-empty follow-up list opens dialog 200 and keeps the activity open; otherwise the
		// activity closes at once.
		if (selectedNumbers.size() > 0) {
			showDialog(200);
		} else {
			finish();
		}
	}
     
    /**
     * Formats the given number according to the Locale.
     */
    public static String formatNumber(RecentCalls recentCalls, String number) {
    	return recentCalls.formatDisplayNumber(number);
    }
     
    private String formatDisplayNumber(String num) {
		// The locale lookup happens once per activity creation and is then reused for every number
		// until onCreate resets it.
		if (formatType == -1) {
			formatType = PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault());
		}
		
		numberBuilder.clear();
		numberBuilder.append(num);
		// The number is formatted in place in the shared builder, using the cached locale format
		// type.
		PhoneNumberUtils.formatNumber(numberBuilder, formatType);
		return numberBuilder.toString();
	}

	private boolean hasNumbers() {
		return this.numberNames.size() > 0;
	}
     
	public static boolean hasNumbersOf(RecentCalls recentCalls) {
     	return recentCalls.hasNumbers();
     }
     
     public static HashMap getNumberNames(RecentCalls recentCalls) {
     	return recentCalls.numberNames;
     }
     
     public static Button getCancelButton(RecentCalls recentCalls) {
     	return recentCalls.cancelButton;
     }
     
     public static Button getDeleteButton(RecentCalls recentCalls) {
     	return recentCalls.deleteButton;
     }
     
     public static void processNumbersOf(RecentCalls recentCalls) {
     	recentCalls.processSelectedNumbers();
     }
     
     public static void deleteSelectedOf(RecentCalls recentCalls) {
     	recentCalls.deleteSelectedCalls();
     }
     
     /**
      * Stores the type for later list writes and returns the same value.
      */
     public static int setCallType(RecentCalls recentCalls, int callType) {
     	recentCalls.callType = callType;
     	return callType;
     }
     
}
