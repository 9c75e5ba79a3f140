/*
 * Builds a title bar with two layers: a normal bar (title, icon, back button, left and right image
 * buttons) and an edit bar that replaces it while edit mode is on. Setup gets a view from
 * ToastUtil.inflate, keeps its child views in fields, hides the optional buttons and the edit bar,
 * and adds that view to the TitleActionBar found under the activity's title container id. Screens
 * then fill buttons, titles and listeners through the setters, and setEditMode swaps which bar is
 * shown. The one-line methods near the end only forward to these setters under other names.
 */
package com.belvatro.safe.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ActionClickListener2;
import unnamed.ToastUtil;

public class TitleActionBar extends LinearLayout
{
    /**
     * Position codes used by every slot method. Only 1 and 2 are matched, so the aliases below are
     * the same two values under other names. Any other int makes the slot methods do nothing, and
     * getButtonView returns null for it.
     */
    public static int TYPE_LEFT = 1;
    public static int TYPE_RIGHT = 2;
    public static int LEFT = TYPE_LEFT;
    public static int RIGHT = TYPE_RIGHT;
    public static int BUTTON_FIRST = TYPE_LEFT;
    public static int BUTTON_SECOND = TYPE_RIGHT;
    public static int ACTION_MENU = TYPE_RIGHT;
    public static int RIGHT_ITEM = TYPE_RIGHT;
    private ImageView iconView;
    private RelativeLayout normalBar;
    private RelativeLayout editBar;
    private TextView titleText;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private LinearLayout extraButton;
    private LinearLayout backButton;
    /**
     * Container looked up in the activity. Setup adds the bar's view to it, so the activity's
     * layout must hold a TitleActionBar under that id before either Activity constructor runs.
     */
    private TitleActionBar host;
    private Context context;

    /**
     * Defaults to main-page mode, so the back button gets the ActionClickListener2 listener.
     */
    public TitleActionBar(Activity activity)
    {
        super(activity);
        setup(activity,true);
    }

    public TitleActionBar(Activity activity, boolean isMainPage)
    {
        super(activity);
        setup(activity,isMainPage);
    }

    /**
     * Only the two Activity constructors call this. The AttributeSet constructor does not, so an
     * instance built that way has null view fields. The slot and title methods need an instance
     * made by an Activity constructor.
     */
    private void setup(Activity activity,boolean isMainPage)
    {
        context=activity;
        host = (TitleActionBar) activity.findViewById(R.id.title_container);
        View view = ToastUtil.inflate(context, R.layout.block_title_bar);
        titleText = (TextView) view.findViewById(R.id.title_text);
        iconView = (ImageView) view.findViewById(R.id.title_icon);
        leftButton = (LinearLayout) view.findViewById(R.id.title_left_btn);
        rightButton = (LinearLayout) view.findViewById(R.id.title_right_btn);
        extraButton = (LinearLayout) view.findViewById(R.id.title_btn_layout);
        backButton = (LinearLayout) view.findViewById(R.id.title_back_btn);
        normalBar = (RelativeLayout) view.findViewById(R.id.normal_container);
        editBar = (RelativeLayout) view.findViewById(R.id.edit_container);
        // Both image buttons and both edit buttons start hidden. setButton and setEditButton make
        // each one visible when a screen fills it.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        editBar.findViewById(R.id.edit_left).setVisibility(View.GONE);
        editBar.findViewById(R.id.edit_right).setVisibility(View.GONE);

        // Main pages get a listener built from this bar and the activity. Other pages swap the
        // icon and make the back button unclickable until setActionListener turns it back on.
        if(isMainPage)
        {
            backButton.setOnClickListener(new ActionClickListener2(this, activity));
        }
        else
        {
            iconView.setImageResource(R.drawable.title_icon_normal);
            backButton.setClickable(false);
        }
        // The normal bar shows first, and isEditMode reads the edit bar's visibility, so it
        // returns false right after setup.
        editBar.setVisibility(View.GONE);
        host.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TitleActionBar(Context paramContext, AttributeSet attrs)
    {
        super(paramContext, attrs);
    }

    /**
     * Shows the slot's button and wires its listener, replacing any earlier one. For the left
     * slot, a btnRes of -1 keeps the image the layout already has. The right slot applies btnRes
     * with no such check.
     */
    public void setButton(int pos, int btnRes, OnClickListener listener)
    {
        if (pos == TYPE_LEFT)
        {
            leftButton.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) leftButton.findViewById(R.id.title_left_btn_image);
            if(btnRes != -1)
            {
                iv.setImageResource(btnRes);
            }
            leftButton.setOnClickListener(listener);
        }
        if (pos == TYPE_RIGHT)
        {
            rightButton.setVisibility(View.VISIBLE);
            ((ImageView) rightButton
                    .findViewById(R.id.title_right_btn_image))
                    .setImageResource(btnRes);
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * Changes only the outer button layout. The listener and image stay, so a button hidden here
     * comes back unchanged.
     */
    public void setButtonVisibility(int pos, int visibility)
    {
        if (pos == TYPE_LEFT)
        {
            leftButton.setVisibility(visibility);
        }
        else if (pos == TYPE_RIGHT)
        {
            rightButton.setVisibility(visibility);
        }
    }

    /**
     * Returns the inner ImageView of the slot, not the clickable outer layout that holds the
     * listener.
     */
    public View getButtonView(int pos)
    {
        View v = null;
        if (pos == TYPE_LEFT)
        {
            v = leftButton.findViewById(R.id.title_left_btn_image);
        }
        else if (pos == TYPE_RIGHT)
        {
            v = rightButton.findViewById(R.id.title_right_btn_image);
        }
        return v;
    }

    /**
     * Both bars get the same background, so the look stays the same when edit mode toggles.
     */
    public void setBackgroundRes(int resId)
    {
        normalBar.setBackgroundResource(resId);
        editBar.setBackgroundResource(resId);
    }


    public void setConfirmListener(OnClickListener listener)
    {
        View confirm = editBar.findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(listener);
    }

    /**
     * Edit-bar counterpart of setButton. There is no -1 check here, so drawableId is always
     * applied.
     */
    public void setEditButton(int pos, int drawableId, OnClickListener listener)
    {
        if (pos == TYPE_LEFT)
        {
            View leftV = editBar.findViewById(R.id.edit_left);
            leftV.setVisibility(View.VISIBLE);
            ((ImageView) leftV.findViewById(R.id.left_img))
                    .setImageResource(drawableId);
            leftV.setOnClickListener(listener);
        }
        if (pos == TYPE_RIGHT)
        {
            View rightV = editBar.findViewById(R.id.edit_right);
            rightV.setVisibility(View.VISIBLE);
            ((ImageView) rightV.findViewById(R.id.right_img))
                    .setImageResource(drawableId);
            rightV.setOnClickListener(listener);
        }
    }

    /**
     * Unlike setEditButton, this also toggles the shadow view beside each edit button, keeping
     * button and shadow in step.
     */
    public void setEditButtonVisibility(int pos, int visibility)
    {
        if (pos == TYPE_LEFT)
        {
            editBar.findViewById(R.id.edit_left).setVisibility(visibility);
            editBar.findViewById(R.id.shadow_left).setVisibility(visibility);
        }
        else if (pos == TYPE_RIGHT)
        {
            editBar.findViewById(R.id.edit_right).setVisibility(visibility);
            editBar.findViewById(R.id.shadow_right).setVisibility(visibility);
        }
    }

    public void setTitle(String text)
    {
        titleText.setText(text);
    }

    public void setTitle(int resId)
    {
        // Resolves the string through the activity stored in setup.
        titleText.setText(context.getString(resId));
    }

    public void setEditTitle(String text)
    {
        ((TextView) editBar.findViewById(R.id.selected_note)).setText(text);
    }

    /**
     * After any call exactly one of the two bars is visible, and isEditMode reads that state back
     * from the edit bar.
     */
    public void setEditMode(boolean editMode)
    {
        if (editMode)
        {
            editBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
        }
        else
        {
            editBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEditMode()
    {
        return editBar.getVisibility() == View.VISIBLE;
    }

    // ---- the other names the screens use ----

    public void addButton(int pos, int btnRes, OnClickListener listener) { setButton(pos, btnRes, listener); }
    /**
     * These two ignore their pos argument and take the slot from the method name. For example,
     * setLeftButton(TYPE_RIGHT, ...) still fills the left slot.
     */
    public void setLeftButton(int pos, int btnRes, OnClickListener listener) { setButton(TYPE_LEFT, btnRes, listener); }
    public void setRightButton(int pos, int btnRes, OnClickListener listener) { setButton(TYPE_RIGHT, btnRes, listener); }
    public void setItem(int pos, int btnRes, OnClickListener listener) { setButton(pos, btnRes, listener); }

    /** Sets the button's icon; 0 clears it. */
    public void setItemIcon(int pos, int btnRes) {
        // Goes through getButtonView, so an unknown pos gives null, fails the instanceof test and
        // changes nothing.
        View v = getButtonView(pos);
        if (v instanceof ImageView) ((ImageView) v).setImageResource(btnRes);
    }

    public View getButton(int pos) { return getButtonView(pos); }

    /** The listener of the back (title) button. */
    public void setActionListener(OnClickListener listener) {
        // Makes the back button clickable again, undoing the setClickable(false) that setup
        // applies on pages that are not the main page. It then replaces any listener set there.
        backButton.setClickable(true);
        backButton.setOnClickListener(listener);
    }
    public void setCallback(OnClickListener listener) { setActionListener(listener); }

    public void setTitleText(String text) { setTitle(text); }

    /** Action (selection) mode is the edit bar. */
    public void setActionMode(boolean on) { setEditMode(on); }
    public boolean isActionMode() { return isEditMode(); }
    /**
     * setExpanded and isExpanded are two more names for the edit-mode pair.
     */
    public void setExpanded(boolean on) { setEditMode(on); }
    public boolean isExpanded() { return isEditMode(); }
    public void setActionTitle(String text) { setEditTitle(text); }
    public void setSelectionTitle(String text) { setEditTitle(text); }
}
