/*
 * Shows IP-call settings as five clickable rows, each identified by an integer tag that onClick
 * maps to an action. The master switch row stores the enabled flag and enables or disables the
 * other four rows. The prefix, number and suffix rows open managed dialogs, and the last row flips
 * a stored toggle. Values are read from and written to AppPreferences, and empty entries show a
 * default string. On destroy, if the feature is enabled but no prefix is stored, a short toast is
 * shown.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.R;
import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AppPreferences;
import unnamed.IpCallNumberCancelListener;
import unnamed.IpCallNumberOkListener;
import unnamed.IpCallPrefixCancelListener;
import unnamed.IpCallPrefixChoiceListener;
import unnamed.IpCallPrefixOkListener;
import unnamed.IpCallSuffixCancelListener;
import unnamed.IpCallSuffixOkListener;
import unnamed.IpCallSwitchCheckListener;
import unnamed.IpCallToggleCheckListener;
import unnamed.SimOperatorUtil;

public class IpCallSettingActivity extends SetActivity {

    /**
     * Row views, each found by the same inner id inside a different container.
     */
    View switchItem;
    /* package */View toggleItem;
    public View numberItem;
    public View suffixItem;
    public View prefixItem;

    MyTitleView titleBar;

    /**
     * Tag values set on rows in initViews and matched in onClick; the toggle row uses the literal
     * 5. Being final fields with constant initializers, they are constant expressions and can
     * serve as case labels.
     */
    private final int itemFirst = 1;
    private final int itemSecond = 2;
    private final int itemThird = 3;
    private final int itemFourth = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityTracker.add(this);
        
        setContentView(2130903162);

        titleBar = new MyTitleView(this);
        titleBar.setTitleResource(2131427875);

        initViews();
    }

    /**
     * Each row is a repeated layout, so the same inner id is looked up inside a distinct parent.
     * The tags set here are what onClick switches on. The text is bound before the enabled state
     * is applied, and the checkbox listeners are attached last.
     */
    void initViews() {
        switchItem = findViewById(2131231209)
                .findViewById(2131231128);
        switchItem.setOnClickListener(this);
        prefixItem = findViewById(2131231210).findViewById(
                2131231128);
        prefixItem.setOnClickListener(this);
        numberItem = findViewById(2131231211).findViewById(
                2131231128);
        numberItem.setOnClickListener(this);
        suffixItem = findViewById(2131231212).findViewById(
                2131231128);
        suffixItem.setOnClickListener(this);
        toggleItem = findViewById(2131231213).findViewById(
                2131231128);
        toggleItem.setOnClickListener(this);

        switchItem.setTag(itemFirst);
        prefixItem.setTag(itemSecond);
        numberItem.setTag(itemThird);
        suffixItem.setTag(itemFourth);
        toggleItem.setTag(5);

        bindCheckItemText(switchItem, 2131427875, "",
                AppPreferences.isIpCallEnabled(this));
        bindItemText(prefixItem, 2131427876, getPrefix());
        bindItemText(numberItem, 2131427877, getNumber());
        bindItemText(suffixItem, 2131427878, getSuffix());
        bindCheckItemText(toggleItem, 2131427879, "",
                AppPreferences.isIpCallToggleOn(this));

        // Writes back the value just read and sets the four dependent rows to match it.
        setIpCallEnabled(AppPreferences.isIpCallEnabled(this));

        ((CheckBox) toggleItem.findViewById(2131231045))
                .setOnCheckedChangeListener(new IpCallToggleCheckListener(this));

        ((CheckBox) switchItem.findViewById(2131231045))
                .setOnCheckedChangeListener(new IpCallSwitchCheckListener(this));
    }

    /**
     * Persists the flag and gives the four dependent rows the same enabled state; the switch row
     * itself stays enabled.
     */
    public void setIpCallEnabled(boolean value) {
        AppPreferences.putIpCallEnabled(this, value);

        if (value) {
            setItemEnabled(prefixItem, true);
            setItemEnabled(numberItem, true);
            setItemEnabled(suffixItem, true);
            setItemEnabled(toggleItem, true);
        } else {
            setItemEnabled(prefixItem, false);
            setItemEnabled(numberItem, false);
            setItemEnabled(suffixItem, false);
            setItemEnabled(toggleItem, false);
        }
    }

    /* package */String getSuffix() {
        // Null and empty stored values both fall back to the same resource string, so the row
        // never shows blank.
        String suffix = AppPreferences.getIpCallSuffix(this);
        if (suffix == null || suffix.length() <= 0)
            suffix = getResources().getString(2131427882);
        return suffix;
    }

    /* package */String getNumber() {
        // Same fallback rule as getSuffix, applied to the stored number.
        String number = AppPreferences.getIpCallNumber(this);
        if (number == null || number.length() <= 0)
            number = getResources().getString(2131427882);
        return number;
    }

    /* package */String getPrefix() {
        // Same fallback rule as getSuffix, applied to the stored prefix.
        String prefix = AppPreferences.getIpCallPrefix(this);
        if (prefix == null || prefix.length() <= 0)
            prefix = getResources().getString(2131427882);
        return prefix;
    }

    @Override
    public void onClick(View v) {
        // Stays -1 when the tag is missing (unboxing null throws) or not an Integer, so such
        // clicks match no case and do nothing.
        int tag = -1;
        try {
            tag = (Integer) (v.getTag());
        } catch (Exception e) {
        }

        switch (tag) {
        case itemFirst:
            // The stored flag and the checkbox are flipped separately; they stay in step only if
            // both were in step before.
            setIpCallEnabled(!AppPreferences.isIpCallEnabled(this));
            toggleCheckBox(switchItem);
            break;
        case itemSecond:
            showDialog(4);
            break;
        case itemThird:
            showDialog(2);
            break;
        case itemFourth:
            showDialog(1);
            break;
        case 5:
            AppPreferences.putIpCallToggleOn(this, !AppPreferences.isIpCallToggleOn(this));
            toggleCheckBox(toggleItem);
            break;
        case 6: {
            finish();
            break;
        }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 4: {
            // Picks the prefix list by operator value 1, 2 or 3; any other value uses the fourth
            // array.
            int operator = SimOperatorUtil.getOperator(this);
            int arrayId;

            if (operator == 1) {
                arrayId = 2131165249;
            } else if (operator == 3) {
                arrayId = 2131165251;
            } else if (operator == 2) {
                arrayId = 2131165250;
            } else {
                arrayId = 2131165252;
            }

            final String[] prefixes = getResources().getStringArray(arrayId);
            // No item starts selected (-1); the choice listener gets the same array so it can map
            // the chosen index to a prefix.
            return new AlertDialogBuilder(this)
                    .setTitle(2131427876)
                    .setSingleChoiceItems(prefixes, -1,
                            new IpCallPrefixChoiceListener(this, prefixes)).setNegativeButton(2131427478, null).create();
        }
        case 2: {
            final View view = LayoutInflater.from(this).inflate(
                    R.layout.empty_tip_view, null);
            final EditText editText = (EditText) view
                    .findViewById(2131231203);
            editText.setMaxLines(5);

            // A null stored number becomes an empty field.
            String number = AppPreferences.getIpCallNumber(this);
            if (number != null)
                editText.setText(number);
            else
                editText.setText("");

            return new AlertDialogBuilder(this)
                    .setTitle(2131427877)
                    .setView(view)
                    .setMessage(2131427881)
                    .setPositiveButton(2131427479,
                            new IpCallNumberOkListener(this, editText))
                    .setNegativeButton(2131427478,
                            new IpCallNumberCancelListener(this)).create();
        }
        // Same layout and field as dialog 2, preloaded with the suffix and given its own
        // listeners.
        case 1: {
            final View view = LayoutInflater.from(this).inflate(
                    R.layout.empty_tip_view, null);
            final EditText editText = (EditText) view
                    .findViewById(2131231203);
            editText.setMaxLines(5);

            String suffix = AppPreferences.getIpCallSuffix(this);
            if (suffix != null)
                editText.setText(suffix);
            else
                editText.setText("");

            return new AlertDialogBuilder(this)
                    .setTitle(2131427878)
                    .setView(view)
                    .setMessage(2131427880)
                    .setPositiveButton(2131427479,
                            new IpCallSuffixOkListener(this, editText))
                    .setNegativeButton(2131427478,
                            new IpCallSuffixCancelListener(this)).create();
        }
        // Phone-keypad entry for a prefix, preloaded from the stored value; its OK and cancel
        // listeners receive the field and this activity.
        case 3: {
            final View view = LayoutInflater.from(this).inflate(
                    R.layout.empty_tip_view, null);
            final EditText editText = (EditText) view
                    .findViewById(2131231203);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint("\u8bf7\u8f93\u5165IP\u53f7\u7801\u524d\u7f00");

            String prefix = AppPreferences.getIpCallPrefix(this);
            if (prefix != null)
                editText.setText(prefix);
            else
                editText.setText("");

            return new AlertDialogBuilder(this)
                    .setTitle(2131427876)
                    .setView(view)
                    .setPositiveButton(2131427479,
                            new IpCallPrefixOkListener(this, editText))
                    .setNegativeButton(2131427478,
                            new IpCallPrefixCancelListener(this)).create();
        }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks the raw stored prefix, not getPrefix, so the fallback string cannot hide an empty
        // value.
        if (AppPreferences.isIpCallEnabled(this)) {
            String prefix = AppPreferences.getIpCallPrefix(this);
            if (prefix == null || prefix.length() <= 0) {
                Toast.makeText(this,
                        getResources().getString(2131427883),
                        Toast.LENGTH_SHORT).show();
            }
        }
        
        ActivityTracker.remove(this);
    }

}
