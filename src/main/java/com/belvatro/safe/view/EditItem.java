/*
 * Edits one saved number entry: a blacklist, whitelist, area-code or VIP entry, chosen by boolean
 * extras from the launching intent, which also fill the form. onCreate fills the fields and shows
 * only the controls that fit the entry type. Popup lists, dialogs and listener classes then update
 * shared fields such as currentMode, callModeSelected and the area selection through the static
 * accessors. OK calls save(), which stores through CodeActions and may first ask whether to remove
 * a VIP number from the blacklists. It then posts a refresh to the handler and closes the screen
 * unless the number already exists.
 */
package com.belvatro.safe.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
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
import java.util.List;
import java.util.Map;

import unnamed.AlertDialogBuilder;
import unnamed.AreaCodeHelper;
import unnamed.AreaCodeListener;
import unnamed.AreaListener;
import unnamed.BlacklistManager;
import unnamed.CallModeItemListener;
import unnamed.ChoiceDismissListener;
import unnamed.CodeActions;
import unnamed.CommonDialog;
import unnamed.DeleteConfirmListener;
import unnamed.DeleteNegativeListener;
import unnamed.DialogCancelListener;
import unnamed.DialogKeyListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;
import unnamed.EditItemCancelListener;
import unnamed.EditItemHandler;
import unnamed.EditItemTitleBackListener;
import unnamed.ModeClickListener;
import unnamed.MultiChoiceListener;
import unnamed.MultiChoiceNegativeListener;
import unnamed.NumberTextListener;
import unnamed.OkClickListener;
import unnamed.PopupItemClickListener;
import unnamed.PopupKeyListener;
import unnamed.SingleChoiceCancelListener;
import unnamed.SingleChoiceListener;
import unnamed.SingleChoiceNegativeListener;
import unnamed.ToastUtil;
import unnamed.VipState;
import unnamed.WaitDialog;

public class EditItem extends AbstractActivity {
    
    /**
     * Message sent to the handler after every save that reaches the store step, whether it
     * succeeded or hit a duplicate.
     */
    private final static int refreshWhat = 100;

    
    private MyTitleView titleView;
    private Button okButton;
    private Button cancelButton;
    
	/**
	 * Set once in onCreate from the "whitelist", "areacode" and "viplist" extras. save() tests
	 * them in that order, so whitelist plus areacode takes the whitelist branch and calls
	 * saveAreaCode rather than updateAreaCode.
	 */
	private boolean whitelistMode = false;
	private boolean areaCodeMode = false;
	private boolean vipListMode = false;
	/**
	 * Row id from the extras, handed unchanged to every CodeActions save call.
	 */
	private long itemId;    
    private EditText nameEdit;
    private TextView callModeLabel = null;
    private EditText smsEdit = null;
    private CheckBox markCheck = null;
    private EditText numberEdit;
    /**
     * Shown only in area-code mode, where it replaces numberEdit and displays the area name and
     * code.
     */
    public FormOperationEdit areaCodeField;
    private String number;
    /**
     * A value of 1 pre-checks markCheck; save() stores the checkbox state, not this value.
     */
    private int matchMode;
    /**
     * callMode is the incoming VIP call mode and indexes vip_call_modes. callModeSelected starts
     * equal to it and is changed through setCallModeSelected, and only callModeSelected reaches
     * saveVip.
     */
    private int callMode;
    private int callModeSelected;
    /**
     * The mode the entry was opened with (3 is read as 0). save() compares it with currentMode to
     * detect a mode change, then overwrites it with the new mode just before the delete question,
     * so deleteFromBlacklist acts on the new mode.
     */
    private int mode;
    private String smsText;
    private String name;
    
    /**
     * Area-code state shared with createDialog and the area listeners. areaName is the looked-up
     * name, areaNumber the code passed to the save calls, displayNumber the code shown in the
     * form, and selectedArea and selectedOperator hold the picks in the two choice dialogs.
     */
    private AreaCodeHelper areaCodeHelper = new AreaCodeHelper(this);
    private String areaName = "";
    private String displayNumber = "";
    private String selectedArea = "";
    private String selectedOperator = "";
    private String areaNumber = "";
    
    private final static int modeDefault = 0;
    private final static int modeSecond = 1;
    private final static int modeThird = 2;
    

    private PopupWindow popupWindow;
    
    private FormOperationEdit modeEdit;
    private FormOperationEdit callModeEdit;
    /**
     * Mode picked in the form, changed through setCurrentMode; save() reads it as gMode.
     */
    private int currentMode;
    
    
    private FormOperationEdit numberFormEdit;
    private FormOperationEdit nameFormEdit;
    
   
    /**
     * Receives refreshWhat from save().
     */
    Handler handler = new EditItemHandler(this);

    /**
     * Last dialog built by createDialog.
     */
    private CommonDialog dialog = null;

    /**
     * The static accessors from here to getSmsEdit let the listener classes reach this activity's
     * private state. Each setter returns the value it stores.
     */
    public static int setCurrentMode(EditItem item, int currentMode) {
        item.currentMode = currentMode;
        return currentMode;
    }

    public static PopupWindow setPopupWindow(EditItem item, PopupWindow popupWindow) {
        item.popupWindow = popupWindow;
        return popupWindow;
    }

    public static FormOperationEdit getModeEdit(EditItem item) {
        return item.modeEdit;
    }

    public static String setSelectedArea(EditItem item, String selectedArea) {
        item.selectedArea = selectedArea;
        return selectedArea;
    }

    public static void openPopupList(EditItem item, TextView titleTextView, int arrayId) {
        item.showPopupList(titleTextView, arrayId);
    }

    public static int setCallModeSelected(EditItem item, int callModeSelected) {
        item.callModeSelected = callModeSelected;
        return callModeSelected;
    }

    public static FormOperationEdit getCallModeEdit(EditItem item) {
        return item.callModeEdit;
    }

    public static String setSelectedOperator(EditItem item, String selectedOperator) {
        item.selectedOperator = selectedOperator;
        return selectedOperator;
    }

    public static String setAreaName(EditItem item, String areaName) {
        item.areaName = areaName;
        return areaName;
    }

    public static void performSave(EditItem item) {
        item.save();
    }

    public static EditText getNameEdit(EditItem item) {
        return item.nameEdit;
    }

    public static String setDisplayNumber(EditItem item, String displayNumber) {
        item.displayNumber = displayNumber;
        return displayNumber;
    }

    public static String setAreaNumber(EditItem item, String areaNumber) {
        item.areaNumber = areaNumber;
        return areaNumber;
    }

    public static void performDelete(EditItem item) {
        item.deleteFromBlacklist();
    }

    public static FormOperationEdit getNameFormEdit(EditItem item) {
        return item.nameFormEdit;
    }

    public static String getSelectedArea(EditItem item) {
        return item.selectedArea;
    }

    public static String getSelectedOperator(EditItem item) {
        return item.selectedOperator;
    }

    public static String getAreaName(EditItem item) {
        return item.areaName;
    }

    public static String getDisplayNumber(EditItem item) {
        return item.displayNumber;
    }

    public static FormOperationEdit getNumberFormEdit(EditItem item) {
        return item.numberFormEdit;
    }

    public static PopupWindow getPopupWindow(EditItem item) {
        return item.popupWindow;
    }

    public static boolean isVipListMode(EditItem item) {
        return item.vipListMode;
    }

    public static TextView getCallModeLabel(EditItem item) {
        return item.callModeLabel;
    }

    public static EditText getSmsEdit(EditItem item) {
        return item.smsEdit;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_item);     
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
   
        // Every view lookup and listener registration sits inside this check. Without extras the
        // form stays empty, nameEdit stays null (hence the null test in onBackPressed) and OK has
        // no listener.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	whitelistMode = extras.getBoolean("whitelist");
        	areaCodeMode = extras.getBoolean("areacode");
        	vipListMode = extras.getBoolean("viplist");
        	matchMode = extras.getInt("match", 0);
        	itemId = extras.getLong("id");
        	
            areaCodeField = (FormOperationEdit) findViewById(R.id.edit_area_code);
            nameEdit = (EditText) findViewById(R.id.edit_name);
            numberEdit = (EditText) findViewById(R.id.edit_number);
            markCheck = (CheckBox) findViewById(R.id.edit_match);
            
            titleView = (MyTitleView) findViewById(R.id.mytitleview);
            titleView.setBackClickListener(new EditItemTitleBackListener(this));

            okButton = (Button) findViewById(R.id.btn_ok);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            okButton.setText(R.string.ok);
            cancelButton.setText(R.string.cancel);
            titleView.setTitleResource(R.string.edit_item_title);
            smsText = extras.getString("smstext");
        	name = extras.getString("name");
        	number = extras.getString("number");
        	nameEdit.setText(name);
        	numberEdit.setText(number);
        	modeEdit = (FormOperationEdit) findViewById(R.id.edit_mode);
        	callModeEdit = (FormOperationEdit)findViewById(R.id.edit_call_mode);
        	
        	callModeLabel = (TextView) findViewById(R.id.edit_call_mode_label);
        	
        	smsEdit = (EditText) findViewById(R.id.edit_sms_text);
        	smsEdit.setText(smsText);
            
            CheckBox del = (CheckBox) findViewById(R.id.edit_del);
            mode =  extras.getInt("mode");
            // A stored mode of 3 is edited as mode 0. It selects the first entry of
            // number_block_types and is the value save() later compares against.
            if (mode == 3) {
            	mode = 0;
            }
            // currentMode starts at the stored mode, so saving without touching the mode control
            // keeps it, and save() sees no mode change.
            currentMode = mode;
            String [] modes = getResources().getStringArray(R.array.number_block_types);
            modeEdit.setText(modes[mode]);
            modeEdit.setListener(new ModeClickListener(this));
            callModeEdit.setListener(new CallModeItemListener(this));
            callMode = extras.getInt("callmode");
            callModeSelected = callMode;
            if (areaCodeMode) {
                TextView title = (TextView) findViewById(R.id.edit_item_title);
                title.setText(R.string.select_area);
                TextView label = (TextView) findViewById(R.id.item_name);
                label.setVisibility(View.GONE);
                
                nameEdit.setVisibility(View.GONE);
                numberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                areaCodeField.setVisibility(View.VISIBLE);
                numberEdit.setVisibility(View.GONE);
                // In area-code mode the "name" extra carries the code itself. For example, name
                // "123" with a looked-up area "X" shows "X-123"; with an empty lookup result only
                // "123" is shown. displayNumber and areaNumber both start as that code.
                areaName = areaCodeHelper.lookupAreaCode(name);
                
                displayNumber = name;
                if (!TextUtils.isEmpty(areaName)) {
                    areaCodeField.setText(areaName + "-" + name);
                } else {
                    areaCodeField.setText(name);
                }
                areaNumber = name;
                areaCodeField.setListener(new AreaCodeListener(this));
            } else {                
                areaCodeField.setVisibility(View.GONE);
                numberEdit.setVisibility(View.VISIBLE);
            }
            if (vipListMode) {
                TextView label = (TextView) findViewById(R.id.edit_type_label);
                label.setText(R.string.protect_type);
                // callMode indexes vip_call_modes directly. Call mode 3 also reveals the reply
                // text field, which save() then requires to be non-empty.
                callModeEdit.setText(getResources().getStringArray(R.array.vip_call_modes)[callMode]);

                areaCodeField.setVisibility(View.GONE);
                if (callMode == 3) {
                	smsEdit.setVisibility(View.VISIBLE);
                }
            }
            else {
				callModeLabel.setVisibility(View.GONE);
				callModeEdit.setVisibility(View.GONE);
            }
            // The match checkbox appears only for plain blacklist and whitelist entries. matchMode
            // 1 pre-checks it, and save() stores checked as 1 and unchecked as 0.
            if (!areaCodeMode && !vipListMode) {
            	markCheck.setVisibility(View.VISIBLE);
            	if (matchMode == 1) {
            		markCheck.setChecked(true);
            	}
            }
            // The del checkbox is offered only for plain blacklist entries, the one branch of
            // save() that reads it.
            if (!whitelistMode && !vipListMode && !areaCodeMode) {
                del.setVisibility(View.VISIBLE);
                del.setChecked(extras.getBoolean("del"));
            }
            else {
                del.setVisibility(View.GONE);
            }
                      
            okButton.setOnClickListener(new OkClickListener(this));
            cancelButton.setOnClickListener(new EditItemCancelListener(this));
                 	
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    @Override
    protected void onResume() {
        super.onResume();
        // VIP list editing hands off to EnterVip whenever VipState.vipActive is set, passing this
        // class name in "ActivityName". The check runs on every resume, not only the first.
        if (vipListMode && VipState.vipActive) {
        	Intent intent = new Intent(this, EnterVip.class);
			intent.putExtra("ActivityName", this.getClass().getName());
			startActivity(intent);
        }
    }

	private static final int DELETE_CONFIRM_DIALOG = 200;
	private static final int WAIT_DELETE_DIALOG = 300;
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if( nameEdit != null ){
        	ToastUtil.hideKeyboard(nameEdit);
		}	
	}
	
    /**
     * Managed dialogs opened with showDialog. The wait dialog is indeterminate and not cancelable,
     * so it stays up until deleteFromBlacklist dismisses it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DELETE_CONFIRM_DIALOG:
        	dialog = new AlertDialogBuilder(this)
        		.setTitle(R.string.tip_title)
        		.setMessage(R.string.clear_conflict_message)
        		.setPositiveButton(R.string.remove_confirm, new DeleteConfirmListener(this))
        		.setNegativeButton(R.string.cancel, new DeleteNegativeListener(this))
        		.create();
        	break;
        case WAIT_DELETE_DIALOG:
        	dialog =  new WaitDialog(this);
        	WaitDialog waitDialog = (WaitDialog) dialog;
			waitDialog.setMessage(getText(R.string.processing_wait));
        	waitDialog.setIndeterminate(true);
        	waitDialog.setCancelable(false);
        	break;
        default:
        }
        return dialog;
    }

	private void save() {
		int res = 0;
		String numberField = numberEdit.getText().toString().trim();
		String nameField = nameEdit.getText().toString().trim();
		// The number may be blank only in area-code mode, where the code comes from areaNumber
		// instead. A blank number elsewhere just shows number_empty.
		if (areaCodeMode || numberField.length() != 0) {
			boolean makesure = false;
			int gMode = currentMode;
			
			
			
			String smsEditGet = smsEdit.getText().toString();	
			
			// The reply text is checked only while its field is visible (VIP call mode 3). An
			// empty reply stops the save and focuses the field.
			if((smsEdit.getVisibility() == View.VISIBLE) && TextUtils.isEmpty(smsEditGet)){
				ToastUtil.showMessage(this, getString(R.string.reply_text_empty));
				smsEdit.requestFocus();
				return;
			}
			
			if (whitelistMode) {
				
				if (areaCodeMode) {
					res = CodeActions.saveAreaCode(this, itemId, areaNumber, nameField, gMode);
				} else {
					res = CodeActions.saveWhitelist(this, itemId, numberField, nameField, gMode, markCheck.isChecked() ? 1 : 0);
				}
			} else if (vipListMode) {
				res = CodeActions.saveVip(this, itemId, numberField, nameField, gMode, callModeSelected, smsEditGet );
				// saveVip runs before this check. With res 0 and CodeActions.active false, the
				// code tests whether the number clashes with the blacklists that the chosen mode
				// covers.
				if(res == 0){
					if(!CodeActions.active){
						// 判断是否会冲突
						if(!number.equals(numberField)){
							//说明修改了号码，要根据当前状态判断是否能保存vip名单
							if(gMode == 0){
								// Changed number: mode 0 clashes with either blacklist, mode 1
								// only with the call blacklist, and any other mode only with the
								// SMS blacklist.
								if (BlacklistManager.getInstance(this).isInCallBlacklist(numberField)
										|| BlacklistManager.getInstance(this).isInSmsBlacklist(numberField)) {
									makesure = true;
								}
							} else  if(gMode == 1){
								if (BlacklistManager.getInstance(this).isInCallBlacklist(numberField)) {
									makesure = true;
								}
							} else {
								if (BlacklistManager.getInstance(this).isInSmsBlacklist(numberField)) {
									makesure = true;
								}
							}
						} else if (mode != gMode){
							//没有修改号码，但是模式变化了
							if (gMode == 1) {
								// Same number, new mode: going from 2 to 1 clashes if the number
								// is in the call blacklist, and from 1 to 2 if it is in the SMS
								// blacklist. Going to 0 clashes if it is in either; going from 0
								// to 1 or 2 never sets makesure. For example, old mode 2, new mode
								// 1, number in the call blacklist sets makesure.
								if (mode == 2 && BlacklistManager.getInstance(this)
										.isInCallBlacklist(numberField)) {
									makesure = true;
								}
							} else if (gMode == 2) {
								if (mode == 1 && BlacklistManager.getInstance(this)
										.isInSmsBlacklist(numberField)) {
									makesure = true;
								}
							} else {
								if (BlacklistManager.getInstance(this).isInCallBlacklist(numberField)
										|| BlacklistManager.getInstance(this).isInSmsBlacklist(numberField)) {
									makesure = true;
								}
							}
						}
						if(makesure){
							//弹出对话框提示
							number = numberField;
							mode = gMode;
							showDialog(DELETE_CONFIRM_DIALOG);							
							return ;
						}
					}
				}
			} else if (areaCodeMode) {
				res = CodeActions.updateAreaCode(this, itemId, areaNumber, nameField, gMode);
			} else {			
				// The del checkbox exists only as a local in onCreate, so it is looked up again
				// here.
				CheckBox del = (CheckBox) findViewById(R.id.edit_del);
				res = CodeActions.saveBlacklist(this, itemId, numberField, nameField, gMode, del.isChecked() ? 1 : 0,
						markCheck.isChecked() ? 1 : 0);
			}
			// The refresh is sent before the result check, so a duplicate (res -1) still refreshes
			// while the screen stays open showing number_exists.
			handler.sendEmptyMessage(refreshWhat);
			if (res == -1) {
				ToastUtil.showToast(this.getApplicationContext(), R.string.number_exists);
			} else {
				finish();
			}
		} else {
			ToastUtil.showToast(this.getApplicationContext(), R.string.number_empty);
		}
	}

    /**
     * Mode 1 clears the call blacklist and the number list, mode 2 only the SMS blacklist, and any
     * other mode all three. Then WAIT_DELETE_DIALOG, which confirmDeleteFor shows first, is
     * dismissed and the screen closes.
     */
    private void deleteFromBlacklist() {
        BlacklistManager manager = BlacklistManager.getInstance(this);
        if (mode == 1) {
            manager.removeFromCallBlacklist(number);  
            manager.removeFromNumberList(number);
        } else if (mode == 2) {
            manager.removeFromSmsBlacklist(number);
        } else {
            manager.removeFromCallBlacklist(number);
            manager.removeFromSmsBlacklist(number);
            manager.removeFromNumberList(number);
        }
        dismissDialog(WAIT_DELETE_DIALOG);
        finish();
    }


    /**
     * Builds a dropdown of string array arrayId as wide as titleTextView and anchored to it.
     * PopupItemClickListener receives the array id, the anchor and the row maps so it can act on a
     * pick.
     */
    private void showPopupList(TextView titleTextView, int arrayId) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupWidget = (ViewGroup) layoutInflater.inflate(R.layout.edit_popup_list, null, true);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        String[] popupArray = getResources().getStringArray(arrayId);
        // One map per entry under the key "title", which the SimpleAdapter binds to
        // popup_item_text.
        for (int i = 0; i < popupArray.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", popupArray[i]);
            data.add(map);
        }
        ListView popupList = (ListView) popupWidget.findViewById(R.id.popup_list_view);
        SimpleAdapter adapter = new SimpleAdapter(EditItem.this, data, R.layout.edit_popup_item, new String[] {"title"},
                new int[] {R.id.popup_item_text});
        popupList.setAdapter(adapter);
        popupList.setOnItemClickListener(new PopupItemClickListener(this, arrayId, titleTextView, data));

        LinearLayout popupLayout = (LinearLayout) popupWidget.findViewById(R.id.popup_list_layout);

        popupLayout.setFocusable(true);
        popupLayout.setFocusableInTouchMode(true);
        popupLayout.setOnKeyListener(new PopupKeyListener(this));
        popupWidget.setOnKeyListener(new DialogKeyListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popupWidget.getWidth();

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        int[] location = new int[2];
        titleTextView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int height = titleTextView.getHeight();
        int width = titleTextView.getWidth();
        // 计算展示方向， 向下为true，向上为false.
        boolean downOrUp = (dm.heightPixels - statusBarHeight) / 2 > (y - statusBarHeight + height / 2);

        // Focusable, so the popup takes focus and its key listeners can receive key events.
        popupWindow = new PopupWindow(popupWidget, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        if (downOrUp) {
            popupWindow.setAnimationStyle(R.style.popup_anim_down);
            popupWindow.showAtLocation(titleTextView, Gravity.NO_GRAVITY, x, y + height);
        } else {
            popupWindow.setAnimationStyle(R.style.popup_anim_up);
            // Upward placement allows 60 dp per item, so 4 items start 240 dp above the anchor.
            popupWindow.showAtLocation(titleTextView, Gravity.NO_GRAVITY, x, y - (int) (popupArray.length * 60 * dm.density));
        }

        popupWindow.update();
    }

	/**
	 * Builds, shows and stores in the dialog field one of three area dialogs: 0 is the form with
	 * name and code, 1 a single-choice area list, 2 the operator list for the chosen area.
	 */
	public Dialog createDialog(int dialogId) {
		AreaCodeHelper areaCodeHelper = new AreaCodeHelper(this);
		switch (dialogId) {
		case 0:
			View formDialogView = ToastUtil.inflateView(EditItem.this, R.layout.area_code_form);
			nameFormEdit = (FormOperationEdit) formDialogView.findViewById(R.id.area_form_name);
			numberFormEdit = (FormOperationEdit) formDialogView.findViewById(R.id.area_form_number);
			if (!TextUtils.isEmpty(areaName)) {
				nameFormEdit.setText(areaName);
			}
			if (!TextUtils.isEmpty(displayNumber)) {
				numberFormEdit.setText(displayNumber);
			}
			// When the code equals the area name, only the name field is shown.
			if (!TextUtils.isEmpty(areaNumber) && areaNumber.equals(areaName)) {
				numberFormEdit.setVisibility(View.GONE);
				nameFormEdit.setVisibility(View.VISIBLE);
				nameFormEdit.setText(areaName);
			}
			nameFormEdit.setListener(new NumberTextListener(this));
			numberFormEdit.setListener(new AreaListener(this));
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.select_area)
					.setView(formDialogView)
					.setPositiveButton(R.string.ok, new DialogPositiveListener(this, areaCodeHelper))
					.setNegativeButton(R.string.cancel, new DialogNegativeListener(this)).setOnCancelListener(
							new DialogCancelListener(this)).create();
			break;
		case 1:
			String[] areaNames = areaCodeHelper.getAreaNames();
			// Preselection uses selectedArea if set, else areaName (which also becomes
			// selectedArea), else index 0 with selectedArea set to the first name, so dialog 2 has
			// an area to list operators for.
			int defaultCheckedItem21 = 0;
			if (selectedArea.length() > 0) {
				defaultCheckedItem21 = areaCodeHelper.indexOfArea(selectedArea);
			} else if (!TextUtils.isEmpty(areaName)) {
				defaultCheckedItem21 = areaCodeHelper.indexOfArea(areaName);
				selectedArea = areaName;
			} else {
				selectedArea = areaNames[0];
			}
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.select_province)
					.setSingleChoiceItems(areaNames, defaultCheckedItem21,
							new SingleChoiceListener(this, areaNames, areaCodeHelper))
					.setNegativeButton(R.string.cancel, new SingleChoiceNegativeListener(this)).setOnCancelListener(
							new SingleChoiceCancelListener(this)).create();
			break;
		case 2:
			// Falls back to areaName when no area was picked in dialog 1.
			String[] operators = selectedArea.length() > 0 ? areaCodeHelper.getOperatorNames(selectedArea) 
					: areaCodeHelper.getOperatorNames(areaName);
			int defaultChoice = 0;
			if (!TextUtils.isEmpty(selectedOperator)) {
				defaultChoice = areaCodeHelper.indexOfOperator(selectedOperator);
			}
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.select_city)
					.setSingleChoiceItems(operators, defaultChoice, new MultiChoiceListener(this, operators))
					.setNegativeButton(R.string.cancel,
							new MultiChoiceNegativeListener(this, operators, defaultChoice)).setOnCancelListener(
							new ChoiceDismissListener(this, operators, defaultChoice)).create();
			break;
		default:
			break;
		}
		dialog.show();
		return dialog;
	}

    /**
     * Yes to the delete question (DeleteConfirmListener): the wait dialog shows while the number
     * leaves the lists its new mode no longer covers; deleteFromBlacklist closes it and the screen.
     */
    public static void confirmDeleteFor(EditItem item) {
        item.showDialog(WAIT_DELETE_DIALOG);
        item.deleteFromBlacklist();
    }
}
