/*
 * Activity form for adding a number or area-code entry to a whitelist, a VIP list or a blacklist,
 * with the mode taken from intent extras. onCreate hides or shows fields for that mode. The OK
 * listener ends in submit, which validates input, derives a region and hands the entry to
 * CodeActions. In VIP mode, a number already present in the block lists leads to confirmation
 * dialog 200, whose positive listener triggers applyChanges to remove it there. Listener classes
 * reach the private fields and methods through the static accessors at the end of the class, and
 * they also set itemType, subType and the selected area names that the dialogs read back.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;
import com.belvatro.safe.vipcenter.EnterVip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AreaCodeClickListener;
import unnamed.AreaCodeHelper;
import unnamed.ApplyNegativeListener;
import unnamed.ApplyPositiveListener;
import unnamed.BlacklistManager;
import unnamed.CancelClickListener4;
import unnamed.ChoiceNegativeListener;
import unnamed.ChoiceSelectListener;
import unnamed.CodeActions;
import unnamed.CommonDialog;
import unnamed.DialogCancelListener3;
import unnamed.DialogDismissListener2;
import unnamed.DialogNegativeListener3;
import unnamed.DialogPositiveListener3;
import unnamed.ListDismissListener;
import unnamed.ListNegativeListener;
import unnamed.ListSelectListener;
import unnamed.LoadingDialog;
import unnamed.ManualItemHandler;
import unnamed.NameEditClickListener;
import unnamed.NumberEditClickListener;
import unnamed.NumberNormalizer;
import unnamed.OkClickListener2;
import unnamed.PopupItemClickListener2;
import unnamed.PopupKeyListener2;
import unnamed.PopupLayoutKeyListener;
import unnamed.PrimaryEditClickListener;
import unnamed.SecondaryEditClickListener;
import unnamed.StatisticsReporter;
import unnamed.TitleBackListener9;
import unnamed.ToastUtil;
import unnamed.VipState;

public class ManualItem extends AbstractActivity 
{
	/**
	 * Set from outside through setItemType. It is passed to CodeActions as the entry type and, in
	 * VIP mode, selects which lists are checked and cleared.
	 */
	private int itemType ;
	private int subType ;

	/**
	 * Whitelist and VIP modes come from mutually exclusive extras branches; area-code mode is read
	 * separately and can combine with either.
	 */
	private boolean whitelistMode = false;
	private boolean vipMode = false;
	private boolean areaCodeMode = false;

	private FormOperationEdit nameEdit;	//姓名输入框
	private FormOperationEdit numberEdit;	//号码输入框
	private FormOperationEdit areaCodeEdit;	// 归属地输入框
	private FormOperationEdit primaryEdit;
	private FormOperationEdit secondaryEdit;
	private EditText inputEdit = null;
	private TextView hintText = null;
	private EditText extraEdit = null;
	private MyTitleView titleView;	//标题栏
	private PopupWindow popupWindow;

	/**
	 * Non-null after submit only when a VIP entry was saved for a number that was already listed.
	 * That switches submit from finishing to asking through dialog 200.
	 */
	private String selectedValue = null;
	/**
	 * Copy of the type at VIP save time; applyChanges uses it to choose which lists to clear.
	 */
	private int pendingAction = 0;
	private CheckBox checkBox = null;
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * name, number, selectedItem and selectedSubItem are filled by the dialog listeners and
	 * pre-select values when the area dialogs are rebuilt.
	 */
	private String name		= "";		
	private String number	= "";
	private String selectedItem	= "";
	private String selectedSubItem	= "";
	private String areaCodeValue = "";

	private final int maxLength = 100;
	
    /**
     * Receives message 100 after each submit that passes validation.
     */
    Handler handler = new ManualItemHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.blacklist_add);
		// Shows the keyboard on entry; area-code mode replaces this with always hidden further
		// down.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		secondaryEdit = (FormOperationEdit)findViewById(R.id.blacklist_sms);
		hintText = (TextView)findViewById(R.id.blacklist_item);
		
		inputEdit = (EditText)findViewById(R.id.blacklist_input);
		primaryEdit = (FormOperationEdit)findViewById(R.id.blacklist_type);
		
		areaCodeEdit = (FormOperationEdit)findViewById(R.id.blacklist_areacode);
		extraEdit = (EditText)findViewById(R.id.blacklist_extra);
		checkBox = (CheckBox)findViewById(R.id.blacklist_hangup);
		okButton = (Button)findViewById(R.id.btn_ok);
		cancelButton = (Button)findViewById(R.id.btn_cancel);

		titleView = (MyTitleView) findViewById(R.id.mytitle_view);
        titleView.setTitleResource(R.string.manual_add);
		titleView.setBackClickListener(new TitleBackListener9(this));

		okButton.setText(R.string.confirm);
		cancelButton.setText(R.string.cancel);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The whitelist key is checked first, so when both keys are present the VIP flag is
			// never read.
			if (extras.containsKey("whitelist")) {
				whitelistMode = extras.getBoolean("whitelist");
			}
			else if (extras.containsKey("viplist")) {
				vipMode = extras.getBoolean("viplist");
			}
		}
		
		areaCodeMode = getIntent().getBooleanExtra("areacode", false);

		// Area-code mode swaps the free-text number input for the area-code picker field and hides
		// the separate region edit.
		if (areaCodeMode) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.
					SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			((TextView)findViewById(R.id.blacklist_title_text)).
					setText(R.string.areacode_editdialog_title);
			((TextView)findViewById(R.id.blacklist_input_title)).
					setVisibility(View.GONE);
			((EditText)findViewById(R.id.blacklist_areacode_edit)).
					setVisibility(View.GONE);
			
			areaCodeEdit.setVisibility(View.VISIBLE);
			inputEdit.setVisibility(View.GONE);
			
			areaCodeEdit.setListener(new AreaCodeClickListener(this));
		}

		// VIP mode keeps the secondary picker and hint and drops the area-code field. Every other
		// mode hides the secondary picker and hint instead.
		if (vipMode) {
				((TextView)findViewById(R.id.blacklist_item_name)).
						setText(R.string.vip_input_name);
				
				areaCodeEdit.setVisibility(View.GONE);
			}
			else {
				hintText.setVisibility(View.GONE);
				secondaryEdit.setVisibility(View.GONE);
			}

		// Plain list mode, neither area code nor VIP, shows the hang-up checkbox and the number
		// input.
		if (!areaCodeMode && !vipMode) {
            checkBox.setVisibility(View.VISIBLE);
            areaCodeEdit.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
		}

		// Both pickers start on the first entry of their string arrays.
		primaryEdit.setText(getResources().getStringArray(R.array.yswl_numbers_types)[0]);
		primaryEdit.setListener(new PrimaryEditClickListener(this));
		
		secondaryEdit.setText(getResources().getStringArray(R.array.yswl_sms_types)[0]);
		secondaryEdit.setListener(new SecondaryEditClickListener(this));
		
		CheckBox blcheckBox = (CheckBox)findViewById(R.id.blacklist_blx);
		
		// The extra blacklist checkbox appears only in plain blacklist mode.
		if ((whitelistMode) || (vipMode) || (areaCodeMode)) {
			blcheckBox.setVisibility(View.GONE);
		}
		else {
			blcheckBox.setVisibility(View.VISIBLE);
		}

		okButton.setOnClickListener(new OkClickListener2(this));
		cancelButton.setOnClickListener(new CancelClickListener4(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (inputEdit != null) {
			ToastUtil.hideKeyboard(inputEdit);
		}
	}

	@Override
	protected void onResume() {
		// The static flag is cleared right after launching EnterVip, so the VIP entry screen opens
		// once per time the flag is set, before this screen resumes.
		if (vipMode && VipState.needsVipEntry) {
			Intent intent = new Intent(this, EnterVip.class);
			
			intent.putExtra("ActivityName", getClass().getName());
			
			startActivity(intent);
			
			VipState.needsVipEntry = false;
		}

		super.onResume();
	}

	/**
	 * Reads the number from inputEdit, validates it, stores it through the CodeActions call for
	 * the current mode, then either finishes or asks for confirmation. In area-code mode the raw
	 * input is kept and region stays empty.
	 */
	private void submit() {
		String numberValue = "";
		String region = "";

		numberValue = inputEdit.getText().toString().trim();
		
		if (!areaCodeMode) {
			numberValue = NumberNormalizer.normalize(numberValue);

			// A normalized number of two characters or fewer, such as "12", or a null result, is
			// rejected with a toast and nothing is saved.
			if ((numberValue == null) || (numberValue.length() <= 2)) {
				ToastUtil.showToast(getApplicationContext(), R.string.yswl_ToastHM);
				
				return;
			}
			
			
			region = ((EditText)findViewById(R.id.blacklist_areacode_edit)).
					getText().toString().trim();
			
			// The looked-up area code fills the region only when the user left the region edit
			// empty; a typed region is never overwritten.
			String areaCode = NumberNormalizer.getAreaCode(this, numberValue);
			
			if ((areaCode != null) && (areaCode.length() > 0)) {
				if ((region == null) || (region.length() <= 0)) {
					region = areaCode;
				}
			}
		}

		int type = itemType;
		String extraValue = extraEdit.getText().toString();
		
		// The extra field is mandatory only while it is visible; an empty value keeps the screen
		// open and focuses it.
		if ((extraEdit.getVisibility() == View.VISIBLE) &&
				TextUtils.isEmpty(extraValue))
		{
			ToastUtil.showToastMessage(ManualItem.this, getString(R.string.input_about_6to12_area_code));
			extraEdit.requestFocus();
			
			return;
		}

		if (whitelistMode) {
			if (areaCodeMode) {
				CodeActions.updateWhitelistArea(ManualItem.this, areaCodeValue, region, type);
			} else {
				CodeActions.saveWhitelistEntry(this, numberValue, region, type, checkBox.isChecked()?1:0);
			}
		}
		else if (vipMode) {
			// Follow-up checks run only when the save returns 0 and CodeActions has not flagged
			// the add as blocked.
			if ((CodeActions.saveVipEntry(this, numberValue, region, type, subType, extraEdit.getText().toString()) == 0)
					&& !CodeActions.vipAddBlocked) {
				StatisticsReporter.report(getApplicationContext(), "ysbh_7");
				
				pendingAction = type;
				
				// Type 0 looks in both lists, type 1 only the blacklist, and any other type only
				// the whitelist. selectedValue is set only on a hit.
				if (type == 0) {
					if (BlacklistManager.getInstance(this).isBlacklisted(numberValue) ||
							BlacklistManager.getInstance(this).isWhitelisted(numberValue))
					{
						selectedValue = numberValue;
					}
				}
				else if (type == 1) {
					if (BlacklistManager.getInstance(this).isBlacklisted(numberValue)) {
						selectedValue = numberValue;
					}
				}
				else {
					if (BlacklistManager.getInstance(this).isWhitelisted(numberValue)) {
						selectedValue = numberValue;
					}
				}
			}
		}
		else {
			if (areaCodeMode) {
				CodeActions.updateBlacklistArea(ManualItem.this, areaCodeValue, region, type);
			}
			else {
				CheckBox blcheckBox = (CheckBox)findViewById(R.id.blacklist_blx);
				CodeActions.saveBlacklistEntry(this, numberValue, region, type, blcheckBox.isChecked()?1:0, checkBox.isChecked()?1:0);
			}
		}
		
		handler.sendEmptyMessage(100);

		// With no conflicting number the activity closes at once; otherwise dialog 200 asks
		// whether to remove the existing entry.
		if (selectedValue == null) {
			finish();
		} else {
			showDialog(200);
		}
}

    /**
     * Opens a focusable popup list of the given string array next to the anchor view. Each string
     * is wrapped in a map under the key "title" for SimpleAdapter. The popup opens below the
     * anchor when the anchor's centre is in the upper half of the usable screen, and above it
     * otherwise.
     */
    private void showPopupList(TextView v, int dataId)
    {
    	View popView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.popup_layout, null, true);
		
		ArrayList<Map<String, String>> fileList = new ArrayList<Map<String, String>>();
		String[] data;
		data = getResources().getStringArray(dataId);
	        
		for (int i = 0; i < data.length; ++i) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", data[i]);
			
			fileList.add(map);
		}
		
		ListView popListView = (ListView)popView.findViewById(R.id.popup_list);
		
		SimpleAdapter adapter = new SimpleAdapter(ManualItem.this, fileList, R.layout.popup_item_layout,
				new String[] {"title"}, new int[] {R.id.popupitem_textView});
		
		popListView.setAdapter(adapter);
		popListView.setOnItemClickListener(new PopupItemClickListener2(this, dataId, v, fileList));
		
		LinearLayout popLayout = (LinearLayout)popView.findViewById(R.id.popup_layout);
		popLayout.setFocusable(true);
		popLayout.setFocusableInTouchMode(true);
		
		popLayout.setOnKeyListener(new PopupLayoutKeyListener(this));
		popView.setOnKeyListener(new PopupKeyListener2(this));
		
		// 取得窗口管理器
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        int itemHeight = 0;
		
        // Row height in pixels is picked from the screen width. Exactly 800 gets 87, and for
        // example a width of 480 fails the 485 test and gets 65.
        if (dm.widthPixels == 800) {
			itemHeight = 87;
		}
		else if (dm.widthPixels > 485) {
			itemHeight = 66;
		}
		else if (dm.widthPixels > 330) {
			itemHeight = 65;
		}
		else if (dm.widthPixels > 250) {
			itemHeight = 44;
		}
		else {
			itemHeight = 33;
		}
		
		// Total list height is rows plus 3 dp gaps between them; for example, 3 rows at 66 px give
		// 198 px plus two gaps.
		int listHeight = data.length * itemHeight + ToastUtil.dpToPx(this, 3.0F) * (data.length - 1);
		int listWidth = popView.getWidth();
		int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The visible frame's top is used as the status bar height and is subtracted from every
		// vertical comparison.
		int statusBarHeight = rect.top;
		
		int[] results = new int[2];
		
		v.getLocationOnScreen(results);
		
		int posX = results[0];
		int posY = results[1];
		
		int popViewHeight = v.getHeight();
		int popViewWidth = v.getWidth();
		
		int dmHeight = dm.heightPixels;
		
		boolean topShow = false;
		
		dmHeight = dmHeight - statusBarHeight;
		
		// For example, a 1280 px screen with a 50 px status bar gives 615 as half the usable
		// height. An anchor at y 300 and 60 px tall gives 300 - 50 + 30 = 280, which is below 615,
		// so the popup opens downward.
		if (dmHeight / 2 > (posY - statusBarHeight + popViewHeight / 2)) {
			topShow = true;
		}
		else {
			// limit the popup to the space above the anchor
			if (listHeight > Math.abs(posY - statusBarHeight)) {
				// Upward popups taller than the space above the anchor are capped to that space
				// plus 9 dp.
				popupHeight = Math.abs(posY - statusBarHeight) +
						ToastUtil.dpToPx(this, 9.0F);
			}
			
			topShow = false;
		}
		
		// The popup is 20 dp wider than the anchor, and the true argument makes it take focus.
		popupWindow = new PopupWindow(popView, 
				popViewWidth + ToastUtil.dpToPx(this, 20.0F), popupHeight, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		if (topShow) {
			popupWindow.setAnimationStyle(R.style.YSWL_POPUP_DOWN);
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX -
 					ToastUtil.dpToPx(this, 11.0F), posY +
					popViewHeight - ToastUtil.dpToPx(this, 4.0F));
		}
		else {
			popupWindow.setAnimationStyle(R.style.YSWL_POPUP_UP);
			// Upward placement lifts the popup by the full row and gap height computed above, not
			// by the possibly capped popup height.
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, posX -
					ToastUtil.dpToPx(this, 11.0F),
					posY - itemHeight * data.length -
					(data.length - 1) * ToastUtil.dpToPx(this, 3.0F));
		}
		
		popupWindow.update();
    }
	
	/**
	 * Creates the dialog for the given id, shows it immediately and returns it. The shared dialog
	 * field is reset first, so DIALOG_LIST returns null when the selected item has no sub-items.
	 */
	public Dialog buildDialog(int dialogID) {
		AlertDialogBuilder builder;
		View layout;
		AreaCodeHelper codeUtil = new AreaCodeHelper(this);
		dialog = null;

		switch (dialogID)
		{
		case DIALOG_EDIT:
			layout = ToastUtil.inflate(this, 
					R.layout.edit_dialog_layout);
			nameEdit = (FormOperationEdit)layout.findViewById(R.id.edit_dialog_name);
			numberEdit = (FormOperationEdit)layout.
					findViewById(R.id.edit_dialog_number);

			if (!TextUtils.isEmpty(name)) {
				nameEdit.setText(name);
			}
			if (!TextUtils.isEmpty(number)) {
				numberEdit.setText(number);
			}
			
			// When the area-code value equals the chosen name, only the name field is shown.
			if ((!TextUtils.isEmpty(areaCodeValue)) && areaCodeValue.equals(name)) {
				numberEdit.setVisibility(View.GONE);
				nameEdit.setVisibility(View.VISIBLE);
				nameEdit.setText(name);
			}

			nameEdit.setListener(new NameEditClickListener(this));
			numberEdit.setListener(new NumberEditClickListener(this));
			
			builder = new AlertDialogBuilder(this).
					setTitle(R.string.areacode_editdialog_title).
					setView(layout).
					setPositiveButton(R.string.confirm,	new DialogPositiveListener3(this, codeUtil)).
					setNegativeButton(R.string.cancel, new DialogNegativeListener3(this)).
					setOnCancelListener(new DialogCancelListener3(this));
			
			dialog = builder.create();
			
			break;
		case DIALOG_CHOICE:
			String[] stringItems = codeUtil.getItemNames();

			int position = 0;

			// The initial choice prefers the earlier selection, then the current name, then the
			// first item. The last two also record that choice in selectedItem.
			if (selectedItem.length() > 0) {
				position = codeUtil.indexOfItem(selectedItem);
			}
			else if (!TextUtils.isEmpty(name)){
				position = codeUtil.indexOfItem(name);
				selectedItem = name;
			}
			else {
				position = 0;
				selectedItem = stringItems[0];
			}
			
			builder = new AlertDialogBuilder(this).
					setTitle(R.string.areacode_provinces).
					setSingleChoiceItems(stringItems, position, new ChoiceSelectListener(this, stringItems, codeUtil)).
					setNegativeButton(R.string.cancel, new ChoiceNegativeListener(this)).
					setOnDismissListener(new DialogDismissListener2(this));
			
			dialog = builder.create();
			
			break;
		case DIALOG_LIST:
			String[] listItems;
			
			// Sub-items come from the selected item when one exists, otherwise from name.
			if (selectedItem.length() > 0) {
				listItems = codeUtil.getSubItemNames(selectedItem);
			}
			else {
				listItems = codeUtil.getSubItemNames(name);
			}

			if (listItems.length > 0) {
				int defaultItem = 0;
				
				// Without an earlier sub-item selection the first entry is checked.
				if (!TextUtils.isEmpty(selectedSubItem)) {
					defaultItem = codeUtil.indexOfSubItem(selectedSubItem);
				}
				
				builder = new AlertDialogBuilder(this).
						setTitle(R.string.areacode_sec).
						setSingleChoiceItems(listItems, defaultItem, new ListSelectListener(this, listItems)).
						setNegativeButton(R.string.cancel, new ListNegativeListener(this, listItems, defaultItem)).
						setOnDismissListener(new ListDismissListener(this, listItems, defaultItem));

				dialog = builder.create();
			}
			break;
		default:
			break;
		}

		if (dialog != null) {
			dialog.show();
		}
		
		return dialog;
	}
	
	/**
	 * Holds the dialog built most recently by buildDialog.
	 */
	private CommonDialog dialog = null;
	
	final private int DIALOG_EDIT	= 0;
	final private int DIALOG_CHOICE = 1;
	final private int DIALOG_LIST	= 2;

	/**
	 * Id 200 is the confirmation to remove an existing entry, and id 300 is a non-cancelable
	 * loading indicator; any other id yields null.
	 */
	protected android.app.Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id)
		{
		case 200:
			AlertDialogBuilder builder = new AlertDialogBuilder(this).
					setTitle(R.string.myinfo_sys_tip).
					setMessage(R.string.ask_sure_clear_99).
					setPositiveButton(R.string.yes,	new ApplyPositiveListener(this)).
					setNegativeButton(R.string.cancel, new ApplyNegativeListener(this));
			
			dialog = builder.create();
			
			break;
		case 300:
			LoadingDialog loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getText(R.string.tips_loading));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);
			
			dialog = loadingDialog;
			
			break;
		default:
		}
		
		return dialog;
	}
	
	/**
	 * Removes selectedValue according to pendingAction: 1 clears the record and blacklist, 2
	 * clears the whitelist, and anything else clears all three. Dialog 300 must already have been
	 * shown through showDialog, because dismissDialog throws for an id that was never shown.
	 */
	private void applyChanges() {
		BlacklistManager manager = BlacklistManager.getInstance(this);

		if (pendingAction == 1) {
			manager.removeRecord(selectedValue);
			manager.removeFromBlacklist(selectedValue);
		}
		else if (pendingAction == 2) {
			manager.removeFromWhitelist(selectedValue);
		}
		else {
			manager.removeRecord(selectedValue);
			manager.removeFromWhitelist(selectedValue);
			manager.removeFromBlacklist(selectedValue);
		}

		dismissDialog(300);
		finish();
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each static accessor below gives the listener classes access to one private field or method.
	 * The setters return the value they assign.
	 */
	public static FormOperationEdit getPrimaryEdit(ManualItem item)
	{
		return item.primaryEdit;
	}

	public static FormOperationEdit getSecondaryEdit(ManualItem item)
	{
		return item.secondaryEdit;
	}

	public static FormOperationEdit getNameEdit(ManualItem nameEdit)
	{
		return nameEdit.nameEdit;
	}

	public static PopupWindow getPopupWindow(ManualItem popupWindow)
	{
		return popupWindow.popupWindow;
	}

	public static TextView getHintText(ManualItem hintText)
	{
		return hintText.hintText;
	}

	public static PopupWindow setPopupWindow(ManualItem item, PopupWindow pw)
	{
		item.popupWindow = pw;
		
		return pw;
	}
	
	public static void showPopupListFor(ManualItem item, TextView textView, int id)
	{
		item.showPopupList(textView, id);
	}

	public static FormOperationEdit getNumberEdit(ManualItem numberEdit)
	{
		return numberEdit.numberEdit;
	}

	public static FormOperationEdit getAreaCodeEdit(ManualItem areaCodeEdit)
	{
		return areaCodeEdit.areaCodeEdit;
	}

	public static String getSelectedItem(ManualItem selectedItem)
	{
		return selectedItem.selectedItem;
	}

	public static int setItemType(ManualItem item, int itemType)
	{
		item.itemType = itemType;
		
		return itemType;
	}

	public static void triggerSubmit(ManualItem item)
	{
		item.submit();
	}

	public static EditText getInputEdit(ManualItem item)
	{
		return item.inputEdit;
	}
	
	public static boolean isVipMode(ManualItem paramYSWInputView) { 
		return paramYSWInputView.vipMode;
	}
	
	public static EditText getExtraEdit(ManualItem item) {
		return item.extraEdit;
	}
	
	public static int setSubType(ManualItem item, int subType) { 
		item.subType = subType;
		
		return subType;
	}

	public static void triggerApply(ManualItem item)
	{
		item.applyChanges();
	}

	public static String setSelectedItem(ManualItem item, String selectedItem)
	{
		item.selectedItem = selectedItem;
		
		return selectedItem;
	}

	public static String getSelectedSubItem(ManualItem selectedSubItem)
	{
		return selectedSubItem.selectedSubItem;
	}

	public static String setSelectedSubItem(ManualItem item, String selectedSubItem)
	{
		item.selectedSubItem = selectedSubItem;
		
		return selectedSubItem;
	}

	public static String setName(ManualItem item, String name)
	{
		item.name = name;
		
		return name;
	}

	public static String getName2(ManualItem name)
	{
		return name.name;
	}

	public static String setNumber(ManualItem item, String number)
	{
		item.number = number;
		
		return number;
	}
	
	public static String getNumber(ManualItem number)
	{
		return number.number;
	}

	public static String setAreaCode(ManualItem item, String areaCode)
	{
		item.areaCodeValue = areaCode;
		
		return areaCode;
	}
}
