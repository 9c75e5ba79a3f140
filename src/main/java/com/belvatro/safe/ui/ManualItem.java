/*
 * Form for adding one entry, a phone number or an area code, to a whitelist, a VIP list or the
 * default block list, chosen by intent extras read in onCreate. The two option text views open a
 * popup list through showOptionList, and outside listeners write the choices back with setListType
 * and setRuleType. The static saveNumber and removeNumber wrappers are the entry points for the
 * outside listeners: saveNumber formats and checks the input and writes through ItemStore. When a
 * new VIP number still has block rules, saveNumber keeps it and shows dialog 200 instead of
 * finishing, and removeNumber then deletes those rules and records, dismisses dialog 300 and
 * closes the screen.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityTracker;
import unnamed.AddItemClickListener;
import unnamed.AlertDialogBuilder;
import unnamed.BlockListManager;
import unnamed.CloseClickListener;
import unnamed.FirstOptionClickListener;
import unnamed.GroupKeyListener;
import unnamed.ItemStore;
import unnamed.LoadingDialog;
import unnamed.NegativeDialogListener;
import unnamed.OptionItemClickListener;
import unnamed.OptionKeyListener;
import unnamed.PhoneNumberFormatter;
import unnamed.PositiveDialogListener;
import unnamed.SecondOptionClickListener;

public class ManualItem extends Activity {
	private boolean whitelistMode = false;
	private boolean viplistMode = false;
	private boolean areaCodeMode = false;
	private EditText numberInput = null;
	private TextView viplistLabel = null;
	private EditText noteInput = null;
	/**
	 * Set only in VIP mode when the new number still matches a block rule; while non-null,
	 * saveNumber shows dialog 200 instead of finishing, and removeNumber acts on this number.
	 */
	private String selectedNumber = null;
	/**
	 * List type used for that VIP entry: removeNumber clears call data for 1, SMS data for 2 and
	 * both for any other value.
	 */
	private int selectedType = 0;

	private MyTitleView titleBar;
	private TextView firstOptionView;
	private TextView secondOptionView;
	private Button confirmButton;
	private Button cancelButton;
	private CheckBox checkBox = null;

	/**
	 * Index picked in the first option list via setListType; it starts at 0, matching the first
	 * routine_types entry that onCreate displays.
	 */
	private int listType;
	/**
	 * Index picked in the rule_types list via setRuleType; only the VIP save reads it.
	 */
	private int ruleType;

	private PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.manual_item);

		secondOptionView = (TextView) findViewById(R.id.second_option_text);
		viplistLabel = (TextView) findViewById(R.id.vip_name_text);
		numberInput = (EditText) findViewById(R.id.item_text);
		firstOptionView = (TextView) findViewById(R.id.first_option_text);
		noteInput = (EditText) findViewById(R.id.vip_extra_text);
		checkBox = (CheckBox)findViewById(R.id.auto_sms);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);

		titleBar = new MyTitleView(this);
		titleBar.setTitle(R.string.title_add);

		confirmButton.setText(R.string.yes_button_text);
		cancelButton.setText(R.string.no_button_text);

		// whitelist is checked first, so when both keys are present viplist is ignored; areacode
		// is read separately and can combine with either mode.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("whitelist")) {
				whitelistMode = extras.getBoolean("whitelist");
			} else if (extras.containsKey("viplist")) {
				viplistMode = extras.getBoolean("viplist");
			}
		}

		areaCodeMode = getIntent().getBooleanExtra("areacode", false);

		if (areaCodeMode) {
			((TextView) findViewById(R.id.item_tip)).setText(R.string.item_tip2);
			((TextView) findViewById(R.id.label)).setVisibility(View.GONE);
			((EditText) findViewById(R.id.note_text)).setVisibility(View.GONE);

			// Area-code mode switches the entry field to plain text input.
			numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		if (viplistMode) {
			((TextView) findViewById(R.id.vip_name_label))
					.setText(R.string.vip_name_text);
		} else {
			viplistLabel.setVisibility(View.GONE);
			secondOptionView.setVisibility(View.GONE);
		}

		// The auto-SMS box appears only for plain numbers on the whitelist or block list;
		// saveNumber turns its state into a 0 or 1 signature value.
		if (!areaCodeMode && !viplistMode) {
			checkBox.setVisibility(View.VISIBLE);
		}
		
		String[] interceptTypes = this.getResources().getStringArray(
				R.array.routine_types);
		// Both option labels start at index 0, in step with the initial listType and ruleType.
		firstOptionView.setText(interceptTypes[0]);
		firstOptionView.setOnClickListener(new FirstOptionClickListener(this));
		
		String[] ruleTypes = this.getResources().getStringArray(R.array.rule_types);
		secondOptionView.setText(ruleTypes[0]);
		secondOptionView.setOnClickListener(new SecondOptionClickListener(this));

		CheckBox autoRuleBox = (CheckBox) findViewById(R.id.auto_rule);
		// The auto-rule box is offered only for plain numbers on the block list; saveNumber turns
		// it into ruleState 0 or 1.
		if (whitelistMode || viplistMode || areaCodeMode) {
			autoRuleBox.setVisibility(View.GONE);
		} else {
			autoRuleBox.setVisibility(View.VISIBLE);
		}

		confirmButton.setOnClickListener(new AddItemClickListener(this));

		cancelButton.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Id 200 asks whether to go ahead with removal; id 300 is a progress dialog that cannot be
	 * cancelled and is closed by removeNumber. Any other id yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialogBuilder builder = null;
		switch (id) {
		case 200:
			builder = new AlertDialogBuilder(this);
			dialog = builder.setTitle(R.string.dialog_title).setMessage(R.string.add_add_title)
					.setPositiveButton(R.string.yes_button_text,
							new PositiveDialogListener(this))
					.setNegativeButton(R.string.no_button_text,
							new NegativeDialogListener(this)).create();
			break;
		case 300:
			LoadingDialog progressDialog = new LoadingDialog(this);
			progressDialog.setMessage(getText(R.string.removing_message));
			progressDialog.setShowProgress(true);
			progressDialog.setCancelable(false);
			dialog = progressDialog;
		}
		return dialog;
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.unregister(this);
	}
	
	public static void saveNumber(ManualItem manualItem) {
		manualItem.saveNumber();
	}

	private void saveNumber() {
		// The input is formatted before validation, so the length check applies to the formatted
		// value: null or three characters or fewer, such as "123", gets a toast and nothing is
		// saved, while "1234" goes on.
		String number = numberInput.getText().toString().trim();
		number = PhoneNumberFormatter.format(number);

		if (number == null || number.length() <= 3) {
			Toast.makeText(this, R.string.raw_number_wrong, Toast.LENGTH_LONG).show();
			return;
		}

		String note = ((EditText) findViewById(R.id.note_text)).getText()
				.toString().trim();
		// A contact name found for the number fills the note only when the user left the note
		// empty.
		String contactName = PhoneNumberFormatter.lookupName(this,
				number);

		if (contactName != null && contactName.length() > 0
				&& (note == null || note.length() <= 0)) {
			note = contactName;
		}

		int type = listType;

		if (whitelistMode) {
			if (areaCodeMode) {
				ItemStore.addWhitelistAreaCode(this, number, note, type);
			} else {
				int signature = 0;
				if (checkBox.isChecked()) signature = 1; 
				ItemStore.addWhitelistNumber(this, number, note, type, signature);
			}
		} else if (viplistMode) {
			// Only a return of 0 with ItemStore.alreadyListed false counts as a new entry, and
			// only then are existing block rules looked up.
			int result = ItemStore.addVipNumber(this, number, note, type, ruleType, noteInput.getText().toString());

			// the number may still be in the block rules; remember it so they can be removed
			if (result == 0 && !ItemStore.alreadyListed) {
				selectedType = type;

				// Type 0 checks both call and SMS rules, 1 only call rules and any other type only
				// SMS rules, the same split removeNumber uses.
				if (type == 0) {
					if (BlockListManager.getInstance(this).hasCallRule(
							number)
							|| BlockListManager.getInstance(this)
									.hasSmsRule(number)) {

						selectedNumber = number;
					}
				} else if (type == 1) {
					if (BlockListManager.getInstance(this).hasCallRule(
							number)) {

						selectedNumber = number;
					}
				} else {
					if (BlockListManager.getInstance(this).hasSmsRule(
							number)) {

						selectedNumber = number;
					}
				}
			}
		} else {
			if (areaCodeMode) {
				ItemStore.addAreaCode(this, number, note, type);
			} else {
				int ruleState = 0;
				CheckBox autoRuleBox = (CheckBox) findViewById(R.id.auto_rule);
				if (autoRuleBox.isChecked())
					ruleState = 1;

				int signature = 0;
				if (checkBox.isChecked()) signature = 1;
				
				ItemStore.addNumber(this, number, note, type, ruleState, signature);
			}
		}

		// selectedNumber is assigned only in the VIP branch above; while it is null the screen
		// simply closes.
		if (selectedNumber == null) {
			finish();
		} else {
			showDialog(200);
		}
	}

	public static void removeNumber(ManualItem manualItem) {
		manualItem.removeNumber();
	}

	private void removeNumber() {
		BlockListManager routineList = BlockListManager.getInstance(this);

		// Type 1 clears the call rule and record, type 2 the SMS rule and record, and any other
		// value all four.
		if (selectedType == 1) {
			routineList.removeCallRule(selectedNumber);
			routineList.removeCallRecord(selectedNumber);
		} else if (selectedType == 2) {
			routineList.removeSmsRule(selectedNumber);
			routineList.removeSmsRecord(selectedNumber);
		} else {
			routineList.removeCallRule(selectedNumber);
			routineList.removeSmsRule(selectedNumber);
			routineList.removeCallRecord(selectedNumber);
			routineList.removeSmsRecord(selectedNumber);
		}

		// Dialog 300 must have been shown through showDialog, since dismissDialog throws
		// IllegalArgumentException for an id that never was.
		dismissDialog(300);

		finish();
	}

	public static void showOptionList(ManualItem manualItem, TextView view,
			int res) {
		manualItem.showOptionList(view, res);
	}

	/**
	 * Builds one map per string in the array resource res, keyed "title", and shows them in a
	 * focusable popup as wide as the clicked view. OptionItemClickListener gets res, the view and
	 * the list so it can write the choice back.
	 */
	private void showOptionList(final TextView view, int res) {
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE); 
		// 引入窗口配置文件    
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(    
				R.layout.option_list, null, true);    
		ArrayList<Map<String, String>> optionList = new ArrayList<Map<String, String>>();
		String[] typesTitle = getResources().getStringArray(res);
		Map<String, String> map = null;
		for (int i = 0; i < typesTitle.length; i++) {
			map = new HashMap<String, String>();
			map.put("title", typesTitle[i]);
			
			optionList.add(map);
		}

		ListView listView = (ListView) viewGroup.findViewById(R.id.option_list);
		listView.setAdapter(new SimpleAdapter(this, optionList, R.layout.short_list_item1, new String[] { "title" }, new int[] { R.id.title }));
		listView.setOnItemClickListener(new OptionItemClickListener(this, res, view, optionList));
		
		LinearLayout mPopContainer = (LinearLayout) viewGroup.findViewById(R.id.option_list_layout);
		mPopContainer.setFocusable(true);  
		mPopContainer.setFocusableInTouchMode(true);
		mPopContainer.setOnKeyListener(new OptionKeyListener(this));
		viewGroup.setOnKeyListener(new GroupKeyListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenHeight = dm.heightPixels; 
		
		int popupWidth = viewGroup.getWidth();

        Rect r = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        
        int windowPos = -1; 
        int xPos = 0;
        
        // open below the view when its center lies in the upper half of the visible area
        int centerY = y + view.getHeight()/2 - statusBarHeight;
		// Example: an 800 px screen, a 40 px status bar and a 60 px view at y 200 give centerY
		// 190; half the visible height is 380, so the popup opens below the view.
		if ((screenHeight - statusBarHeight) / 2 > centerY) {
			windowPos = 0;
		}
        
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;		
		popupWindow = new PopupWindow(viewGroup, view.getWidth(), popupHeight, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		xPos = x;
		if (windowPos == 0) {
			popupWindow.setAnimationStyle(R.style.AnimationPopupUp);	
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, y + view.getHeight());
		} else {
			popupWindow.setAnimationStyle(R.style.AnimationPopupDown);	
			// Above the view the popup is shifted up by 60 px per option, e.g. 180 px for three,
			// because WRAP_CONTENT gives no real height to subtract.
			int paddingBottom = 60*typesTitle.length;

			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, y - paddingBottom);
		}

		popupWindow.update();
	}

	/**
	 * Static accessors for the listener classes; each setter returns the value it stores.
	 */
	public static PopupWindow getPopupWindow(ManualItem manualItem) {
		return manualItem.popupWindow;
	}
	
	public static TextView getSecondOptionView(ManualItem manualItem) {
		return manualItem.secondOptionView;
	}

	public static int setListType(ManualItem manualItem, int position) {
		manualItem.listType=position;
		return position;
	}

	public static TextView getFirstOptionView(ManualItem manualItem) {
		return manualItem.firstOptionView;
	}

	public static boolean isViplistMode(ManualItem manualItem) {
		return manualItem.viplistMode;
	}

	public static int setRuleType(ManualItem manualItem, int ruleType) {
		manualItem.ruleType=ruleType;
		return ruleType;
	}

	public static TextView getViplistLabel(ManualItem manualItem) {
		return manualItem.viplistLabel;
	}

	public static EditText getNoteInput(ManualItem manualItem) {
		return manualItem.noteInput;
	}

	public static PopupWindow setPopupWindow(ManualItem manualItem,
			PopupWindow popupWindow) {
		manualItem.popupWindow=popupWindow;
		return popupWindow;
	}
}
