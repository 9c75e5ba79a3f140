/*
 * Lets the user pick a discard rule for each of seven filter conditions. Each rule row is found
 * inside its own container, tagged with its number 1 to 7, and given this activity as its click
 * listener; its summary is the shared prefix followed by the discard_rules entry at the stored
 * index for that rule. A click maps the tag to a dialog id from 1600 to 2200 in steps of 100, and
 * onCreateDialog builds a single-choice list over the same array with the stored index
 * preselected. Each dialog's choice and cancel listeners receive this activity.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import unnamed.ActivityTracker;
import unnamed.AlertDialogBuilder;
import unnamed.AlertDialogWrapper;
import unnamed.AppPreferences;
import unnamed.Rule1Cancel;
import unnamed.Rule1Choice;
import unnamed.Rule2Cancel;
import unnamed.Rule2Choice;
import unnamed.Rule3Cancel;
import unnamed.Rule3Choice;
import unnamed.Rule4Cancel;
import unnamed.Rule4Choice;
import unnamed.Rule5Cancel;
import unnamed.Rule5Choice;
import unnamed.Rule6Cancel;
import unnamed.Rule6Choice;
import unnamed.Rule7Cancel;
import unnamed.Rule7Choice;

/**
 * bindItemText is not defined in this class, so it comes from the SetActivity hierarchy, as does
 * the click listener type that lets rows be given this activity.
 */
public class DetailedRulesActivity extends SetActivity {
    MyTitleView titleView;
    /**
     * Each ruleRowN is the list_item_check view inside the detail_rule_N container, not the
     * container itself.
     */
    public View ruleRow1;
    public View ruleRow2;
    public View ruleRow3;
    public View ruleRow4;
    public View ruleRow5;
    public View ruleRow6;
    public View ruleRow7;
    /**
     * Built once in onCreate before initRuleRows, which prepends it to every summary; a
     * discard_rule text of X gives "X " followed by the rule name.
     */
    public String prefix;

    private void initRuleRows() {

        // The lookup runs on each container because all seven rows share the child id
        // list_item_check; searching from the activity would find only the first match.
        ruleRow1 = findViewById(R.id.detail_rule_1).findViewById(
                R.id.list_item_check);
        ruleRow1.setOnClickListener(this);
        ruleRow2 = findViewById(R.id.detail_rule_2).findViewById(
                R.id.list_item_check);
        ruleRow2.setOnClickListener(this);
        ruleRow3 = findViewById(R.id.detail_rule_3).findViewById(
                R.id.list_item_check);
        ruleRow3.setOnClickListener(this);
        ruleRow4 = findViewById(R.id.detail_rule_4).findViewById(
                R.id.list_item_check);
        ruleRow4.setOnClickListener(this);
        ruleRow5 = findViewById(R.id.detail_rule_5).findViewById(
                R.id.list_item_check);
        ruleRow5.setOnClickListener(this);
        ruleRow6 = findViewById(R.id.detail_rule_6).findViewById(
                R.id.list_item_check);
        ruleRow6.setOnClickListener(this);
        ruleRow7 = findViewById(R.id.detail_rule_7).findViewById(
                R.id.list_item_check);
        ruleRow7.setOnClickListener(this);

        // The tag holds the rule number, which onClick reads back to choose the dialog.
        this.ruleRow1.setTag(Integer.valueOf(1));
        this.ruleRow2.setTag(Integer.valueOf(2));
        this.ruleRow3.setTag(Integer.valueOf(3));
        this.ruleRow4.setTag(Integer.valueOf(4));
        this.ruleRow5.setTag(Integer.valueOf(5));
        this.ruleRow6.setTag(Integer.valueOf(6));
        this.ruleRow7.setTag(Integer.valueOf(7));

        // The stored rule value is used directly as an index into discard_rules, so it must lie
        // between 0 and the array length minus 1. Example: getRule1 returning 2 gives the prefix
        // plus the third entry.
        bindItemText(
                ruleRow1,
                R.string.detail_rule_1,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule1(this)]);
        bindItemText(
                ruleRow2,
                R.string.detail_rule_2,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule2(this)]);
        bindItemText(
                ruleRow3,
                R.string.detail_rule_3,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule3(this)]);
        bindItemText(
                ruleRow4,
                R.string.detail_rule_4,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule4(this)]);
        bindItemText(
                ruleRow5,
                R.string.detail_rule_5,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule5(this)]);
        bindItemText(
                ruleRow6,
                R.string.detail_rule_6,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule6(this)]);
        bindItemText(
                ruleRow7,
                R.string.detail_rule_7,
                prefix
                        + getResources().getStringArray(R.array.discard_rules)[AppPreferences
                                .getRule7(this)]);
    }

    public void onClick(View view) {
        // -1 remains when the tag is missing or not an Integer, since the cast or unboxing fails
        // and is caught; -1 matches no case, so such a click does nothing.
        int i = -1;
        try {
            i = ((Integer) view.getTag()).intValue();
        } catch (Exception e) {

        }
        switch (i) {
        // Dialog id is 1500 plus 100 times the rule number; for example, rule 3 gives 1800.
        case 1:
            showDialog(1600);
            break;
        case 2:
            showDialog(1700);
            break;
        case 3:
            showDialog(1800);
            break;
        case 4:
            showDialog(1900);
            break;
        case 5:
            showDialog(2000);
            break;
        case 6:
            showDialog(2100);
            break;
        case 7:
            showDialog(2200);
            break;
        // Tag 11 finishes the activity; none of the seven rule rows carries that tag.
        case 11:
            finish();
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        this.setContentView(R.layout.detailed_rules);

        // The trailing space separates the prefix from the rule name in each summary.
        this.prefix = (getResources().getText(R.string.discard_rule)
                .toString() + " ");
        this.titleView = new MyTitleView(this);
        this.titleView.setTitle(R.string.manage_Filters_detailed);

        // Must run after setContentView and after prefix is set, because it looks up the rows in
        // the layout and prepends prefix to each summary.
        this.initRuleRows();
    }

    /**
     * showDialog creates each managed dialog once and reuses it, so the preselected item reflects
     * the stored rule at first creation; later showings reuse that dialog unless it is removed.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialogWrapper dialog;
        switch (id) {
        case 1600:
            // The checked position is the stored rule index, so it matches the summary shown in
            // the row.
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_1)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule1(this),
                            new Rule1Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule1Cancel(this))
                    .create();
            break;
        case 1700:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_2)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule2(this),
                            new Rule2Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule2Cancel(this))
                    .create();
            break;
        case 1800:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_3)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule3(this),
                            new Rule3Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule3Cancel(this))
                    .create();
            break;
        case 1900:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_4)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule4(this),
                            new Rule4Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule4Cancel(this))
                    .create();
            break;
        case 2000:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_5)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule5(this),
                            new Rule5Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule5Cancel(this))
                    .create();
            break;
        case 2100:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_6)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule6(this),
                            new Rule6Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule6Cancel(this))
                    .create();
            break;

        case 2200:
            dialog = new AlertDialogBuilder(this).setTitle(R.string.detail_rule_7)
                    .setSingleChoiceItems(R.array.discard_rules,
                            AppPreferences.getRule7(this),
                            new Rule7Choice(this))
                    .setNegativeButton(android.R.string.cancel, new Rule7Cancel(this))
                    .create();
            break;
        // An unknown id returns null, so showDialog with that id shows nothing.
        default:
            dialog = null;
            break;
        }

        return dialog;
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }

}
