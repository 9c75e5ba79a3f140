/*
 * Edits one entry of the blacklist, whitelist, VIP list or an area-code list, with the kind fixed
 * by the "whitelist", "viplist" and "areacode" extras. onCreate fills the form from the extras and
 * shows only the fields that kind uses. The mode and call-mode views open pickers, and the save
 * and cancel buttons get listeners; each listener is given this activity. saveItem checks the
 * number and passes it to the ItemStore save call for that kind, finishing when the call succeeds.
 * For VIP entries it also checks the other lists; on a conflict it stores the new number and mode
 * and shows dialog 200, and removeFromLists later clears that number from the lists chosen by
 * mode.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import unnamed.AlertDialogBuilder;
import unnamed.BlockListManager;
import unnamed.CallModePickerListener;
import unnamed.CancelEditListener;
import unnamed.CancelOverwriteListener;
import unnamed.ConfirmOverwriteListener;
import unnamed.ItemStore;
import unnamed.LoadingDialog;
import unnamed.ModePickerListener;
import unnamed.PopupDismissKeyListener;
import unnamed.PopupItemClickListener;
import unnamed.PopupKeyListener;
import unnamed.SaveEditListener;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class EditItem extends Activity {

    private boolean whitelist = false;
    private boolean areaCode = false;
    private boolean viplist = false;
    private TextView callModeLabel = null;
    private EditText smsEdit = null;
    private CheckBox matchCheckBox = null;

    // Row id from the "id" extra, passed unchanged to every ItemStore save call.
    private long contactId;
    private String name;
    // The number the entry had when opened. saveItem compares the edited number with it and
    // overwrites it when a VIP conflict is found, so removeFromLists then works on the new number.
    private String number;
    private String smsText;
    private EditText nameEdit;
    private EditText numberEdit;
    // The mode the entry had when opened, with 3 stored as 0. selectedMode starts equal to it and
    // holds the picker's choice, and saveItem compares the two to detect a mode change.
    private int mode;
    private int selectedMode;
    private TextView modeView;
    private TextView callModeView;
    // Index into call_mode_array from the "callmode" extra; selectedCallMode holds the edited
    // value that saveVip receives.
    private int callMode;
    private int selectedCallMode;
    // A value of 1 starts the match box checked.
    private int matchMode;
    private Button saveButton;
    private Button cancelButton;
    private MyTitleView titleView;
    // The popup most recently opened by showPopup; each call replaces the reference.
    private PopupWindow popupWindow;

    /**
     * 新建或编辑联系人Activity被创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_item);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras the layout is shown but no view is bound, no field is loaded and the
        // buttons get no listeners.
        if (bundle == null)
            return;
        whitelist = bundle.getBoolean("whitelist");
        areaCode = bundle.getBoolean("areacode");
        viplist = bundle.getBoolean("viplist");
        matchMode = bundle.getInt("match", 0);
        contactId = bundle.getLong("id");
        
        
        nameEdit = (EditText) findViewById(R.id.item_edit);
        numberEdit = (EditText) findViewById(R.id.item_edit_number);
        matchCheckBox = (CheckBox) findViewById(R.id.item_match);
        titleView = new MyTitleView(this);
        saveButton = (Button) findViewById(R.id.confirmbutton);
        cancelButton = (Button) findViewById(R.id.cancelbutton);
        saveButton.setText(R.string.ok);
        cancelButton.setText(R.string.cancel);
        titleView.setTitle(R.string.edit_contact);
        smsText = bundle.getString("smstext");
        name = bundle.getString("name");
        number = bundle.getString("number");
        nameEdit.setText(name);
        numberEdit.setText(number);

        modeView = (TextView) findViewById(R.id.mode_value);
        callModeView = (TextView) findViewById(R.id.call_mode_value);
        callModeLabel = (TextView) findViewById(R.id.call_mode_label);
        smsEdit = (EditText) findViewById(R.id.sms_edit);
        smsEdit.setText(smsText);
        mode = bundle.getInt("mode");
        // Mode 3 is treated as 0. The result indexes box_mode_array directly, so the extra has to
        // fall inside that array.
        if (mode == 3)
            mode = 0;
        selectedMode = mode;
        String[] mode_list = getResources().getStringArray(R.array.box_mode_array);
        modeView.setText(mode_list[mode]);
        modeView.setOnClickListener(new ModePickerListener(this));

        callModeView.setOnClickListener(new CallModePickerListener(this));
        callMode = bundle.getInt("callmode");
        selectedCallMode = callMode;

        // An area-code entry hides the name field. When the number is empty, the name is shown in
        // the number box, and plain text input replaces the input type set in the layout.
        if (areaCode) {
            ((TextView) findViewById(R.id.title)).setText(R.string.set_areacode);
            ((TextView) findViewById(R.id.contact_name_lable))
            .setVisibility(View.GONE);
            nameEdit.setVisibility(View.GONE);
            if (number.length() == 0) {
                numberEdit.setText(name);
            }
            numberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // VIP entries relabel the number field and show the current call mode, and call mode 3
        // also reveals the SMS box. Every other kind hides both call-mode views.
        if (viplist) {
            ((TextView) findViewById(R.id.contact_number_lable))
            .setText(R.string.contact_phone_address);
            String[] modemode_list = getResources().getStringArray(
                    R.array.call_mode_array);
            callModeView.setText(modemode_list[callMode]);
            if (callMode == 3) {
                smsEdit.setVisibility(View.VISIBLE);
            }
        } else {
            callModeLabel.setVisibility(View.GONE);
            callModeView.setVisibility(View.GONE);
        }
        // The match box is offered only to blacklist and whitelist entries that are not area
        // codes.
        if (!areaCode && !viplist) {
            matchCheckBox.setVisibility(View.VISIBLE);
            if (matchMode == 1) {
                matchCheckBox.setChecked(true);
            }
        }

        CheckBox del = (CheckBox) findViewById(R.id.item_delete);
        // The delete box appears only for plain blacklist entries, and its starting state comes
        // from the "del" extra.
        if (whitelist || viplist || areaCode) {
            del.setVisibility(View.GONE);
        } else {
            del.setVisibility(View.VISIBLE);
            del.setChecked(bundle.getBoolean("del"));
        }
        saveButton.setOnClickListener(new SaveEditListener(this));

        cancelButton.setOnClickListener(new CancelEditListener(this));
    }
    /**
     * 生成对话框对象：号码与其他名单冲突时的确认对话框，以及保存进度对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // 号码或模式与其他名单冲突时，确认是否继续
        case 200:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.confirm_format).setMessage(R.string.confirm_sub_format)
            .setPositiveButton(R.string.ok, new ConfirmOverwriteListener(this)).setNegativeButton(R.string.cancel, new CancelOverwriteListener(this))
            .create();
            break;
        // The saving dialog cannot be cancelled; removeFromLists dismisses it.
        case 300:
            dialog = new LoadingDialog(this);
            ((LoadingDialog) dialog)
            .setMessage(getText(R.string.text_contact_saving));
            ((LoadingDialog) dialog).setIndeterminate(true);
            ((LoadingDialog) dialog).setCancelable(false);
            break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    /**
     * 校验并保存编辑的条目，VIP名单中号码或模式与其他名单冲突时弹出确认对话框
     */
    private void saveItem() {
        boolean conflict = false;
        String newName = nameEdit.getText().toString().trim();
        String newNumber = numberEdit.getText().toString().trim();
        // An empty or blank number only shows a toast, and the activity stays open so the user can
        // correct it.
        if (newNumber.length() == 0) {
            Toast.makeText(this, R.string.number_empty, Toast.LENGTH_LONG).show();
        } else {
            int newMode = selectedMode;
            String sms = smsEdit.getText().toString();
            int result;
            // The whitelist flag is tested first, so a whitelist area-code entry goes to
            // saveWhitelistAreaCode, while areaCode on its own means a blacklist area code.
            if (whitelist) {
                if (areaCode) {
                    result = ItemStore.saveWhitelistAreaCode(this, contactId, newNumber, newName, newMode);
                } else {
                    result = ItemStore.saveWhitelist(this, contactId, newNumber, newName, newMode,
                            matchCheckBox.isChecked() ? 1 : 0);
                }
            } else if (viplist) {
                result = ItemStore.saveVip(this, contactId, newNumber, newName, newMode, selectedCallMode, sms);
                // The conflict check runs only when saveVip returned 0 and
                // ItemStore.skipConflictCheck is false. saveVip has already been called at this
                // point, so the dialog comes after the save rather than in place of it.
                if (result == 0 && !ItemStore.skipConflictCheck) {
                    if (!number.equals(newNumber)) {
                        // 号码已修改，检查新号码是否已在其他名单中
                        if (newMode == 0) {
                            if (BlockListManager.getInstance(this).containsWhitelistEntry(newNumber)
                                    || BlockListManager.getInstance(this).containsBlacklistEntry(newNumber)) {
                                conflict = true;
                            }
                        } else if (newMode == 1) {
                            if (BlockListManager.getInstance(this).containsWhitelistEntry(newNumber)) {
                                conflict = true;
                            }
                        } else if (BlockListManager.getInstance(this).containsBlacklistEntry(newNumber)) {
                            conflict = true;
                        }
                    } else if (mode != newMode) {
                        // 号码未变但模式已修改
                        if (newMode == 1) {
                            if (mode == 2 && BlockListManager.getInstance(this).containsWhitelistEntry(newNumber)) {
                                conflict = true;
                            }
                        } else if (newMode == 2) {
                            if (mode == 1 && BlockListManager.getInstance(this).containsBlacklistEntry(newNumber)) {
                                conflict = true;
                            }
                        } else if (BlockListManager.getInstance(this).containsWhitelistEntry(newNumber)
                                || BlockListManager.getInstance(this).containsBlacklistEntry(newNumber)) {
                            conflict = true;
                        }
                    }
                    if (conflict) {
                        // The fields take the new values before dialog 200 opens, because
                        // removeFromLists reads number and mode. Returning here keeps the activity
                        // open until the dialog is answered.
                        number = newNumber;
                        mode = newMode;
                        showDialog(200);
                        return;
                    }
                }
            } else if (areaCode) {
                result = ItemStore.saveBlacklistAreaCode(this, contactId, newNumber, newName, newMode);
            } else {
                CheckBox del = (CheckBox) findViewById(R.id.item_delete);
                result = ItemStore.saveBlacklist(this, contactId, newNumber, newName, newMode,
                        del.isChecked() ? 1 : 0, matchCheckBox.isChecked() ? 1 : 0);
            }
            // -1 is the only result treated as failure; any other result closes the activity.
            if (result == -1) {
                Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
            } else {
                finish();
            }
        }
    }

    /**
     * 在anchor上方或下方弹出选项列表，选项来自数组资源arrayId
     */
    private void showPopup(TextView anchor, int arrayId) {
        // Each array item becomes a map with the single key "title", which SimpleAdapter binds to
        // popup_item_title. The click listener receives the same list together with arrayId and
        // anchor.
        ViewGroup popupView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_list, null, true);
        ArrayList list = new ArrayList();
        String[] items = getResources().getStringArray(arrayId);
        for (int index = 0; index < items.length; index++) {
            Map map = new HashMap();
            map.put("title", items[index]);
            list.add(map);
        }
        ListView listView = (ListView) popupView.findViewById(R.id.popup_listview);
        listView.setAdapter(new SimpleAdapter(this, list, R.layout.popup_list_item, new String[] { "title" },
                new int[] { R.id.popup_item_title }));
        listView.setOnItemClickListener(new PopupItemClickListener(this, arrayId, anchor, list));
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.popup_layout);
        // The inner layout is made focusable so that its key listener receives key events while
        // the popup holds focus.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.setOnKeyListener(new PopupKeyListener(this));
        popupView.setOnKeyListener(new PopupDismissKeyListener(this));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        popupView.getWidth();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int height = anchor.getHeight();
        int width = anchor.getWidth();
        // anchor位于屏幕上半部分时向下弹出，否则向上弹出
        boolean showBelow = (metrics.heightPixels - statusBarHeight) / 2 > y - statusBarHeight + height / 2;
        // The popup is as wide as the anchor, and the final true makes it focusable.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (showBelow) {
            popupWindow.setAnimationStyle(R.style.popup_anim_down);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y + height);
        } else {
            popupWindow.setAnimationStyle(R.style.popup_anim_up);
            // Opening upward assumes 60 dp per row, so 3 items place the popup 180 dp above the
            // anchor's top.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y - (int) (items.length * 60 * metrics.density));
        }
        popupWindow.update();
    }

    private void removeFromLists() {
        String number = this.number;
        BlockListManager blockListManager = BlockListManager.getInstance(this);
        // Mode 1 clears the number from the whitelist and VIP list, mode 2 from the blacklist and
        // black VIP list, and any other mode from all four, the same mapping ContactList uses.
        if (mode == 1) {
            blockListManager.removeWhitelist(number);
            blockListManager.removeViplist(number);
        } else if (mode == 2) {
            blockListManager.removeBlacklist(number);
            blockListManager.removeBlackViplist(number);
        } else {
            blockListManager.removeWhitelist(number);
            blockListManager.removeBlacklist(number);
            blockListManager.removeViplist(number);
            blockListManager.removeBlackViplist(number);
        }
        // dismissDialog throws IllegalArgumentException unless dialog 300 was first shown through
        // showDialog.
        dismissDialog(300);
        finish();
    }

}
