/*
 * A horizontal title bar that inflates sms_title_view in onFinishInflate and keeps references to
 * its child views. Its setters use those references, so they depend on onFinishInflate having run,
 * which happens when the view is inflated from XML. addAction keeps a map from action id to icon
 * so an id can be replaced. The locked flag decides whether the lock area is clickable and whether
 * setClickListener attaches a listener at all.
 */
package com.belvatro.safe.sms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import java.util.HashMap;

/**
 * 短信界面标题栏
 */
public class SmsTitleView extends LinearLayout {

    TextView subtitleView;
    TextView titleView;
    TextView warningCountText;
    LinearLayout countLayout;
    TextView countText;
    ImageView lockIcon;
    /**
     * Action id, boxed as Integer, to its icon view; created on the first addAction.
     */
    HashMap actionViews;
    LinearLayout actionContainer;
    RelativeLayout lockContainer;
    /**
     * When true, setClickListener drops new listeners; changed only through setLocked.
     */
    private boolean locked;

    /**
     * Neither constructor builds children; that happens in onFinishInflate.
     */
    public SmsTitleView(Context context) {
        super(context);
    }

    public SmsTitleView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * Icons are inserted at index 0, so the most recently added action comes first in the
     * container.
     */
    public void addAction(int actionId, int iconRes, android.view.View.OnClickListener onclicklistener) {
        if (this.actionViews == null)
            this.actionViews = new HashMap();
        // Keyed by actionId, so adding the same key again replaces the earlier view. containsKey
        // autoboxes actionId, matching the Integer keys put below.
        if (this.actionViews.containsKey(actionId)) {
            actionContainer.removeView((View) this.actionViews.get(actionId));
            this.actionViews.remove(Integer.valueOf(actionId));
        }
        ImageView imageview = new ImageView(getContext().getApplicationContext());
        if (imageview != null) {
            imageview.setImageResource(iconRes);
            imageview.setBackgroundResource(R.drawable.title_action_bg);
            imageview.setOnClickListener(onclicklistener);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
            // Padding is raw pixels chosen by screen width: up to 240 gives 5, up to 320 gives 8,
            // up to 640 gives 12, wider gives 20; a 720px-wide screen gets 20 on each side.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            //按屏幕宽度设置左右内边距
            if (metrics.widthPixels <= 240)
                imageview.setPadding(5, 0, 5, 0);
            else if (metrics.widthPixels <= 320)
                imageview.setPadding(8, 0, 8, 0);
            else if (metrics.widthPixels <= 480)
                imageview.setPadding(12, 0, 12, 0);
            else if (metrics.widthPixels <= 550)
                imageview.setPadding(12, 0, 12, 0);
            else if (metrics.widthPixels <= 640)
                imageview.setPadding(12, 0, 12, 0);
            else
                imageview.setPadding(20, 0, 20, 0);
            //插到动作容器最前面，宽度-2，高度-1父容器高度
            actionContainer.addView(imageview, 0, new
                    android.widget.LinearLayout.LayoutParams(-2, -1));
            // Boxed to Integer so later containsKey, get and remove calls match it.
            actionViews.put(Integer.valueOf(actionId), imageview);
        }
    }

    /**
     * Same as addAction.
     */
    public void setButton(int actionId, int iconRes, android.view.View.OnClickListener onclicklistener) {
        addAction(actionId, iconRes, onclicklistener);
    }

    public void setActionListener(android.view.View.OnClickListener onclicklistener) {
        setClickListener(onclicklistener);
    }

    public void setClickListener(android.view.View.OnClickListener onclicklistener) {
        // While locked the call is ignored and any earlier listener stays; unlocking does not
        // apply a dropped listener.
        if (!locked)
            lockContainer.setOnClickListener(onclicklistener);
    }

    public void setTitle(String title) {
        // A null title leaves the current text unchanged.
        if (title != null)
            titleView.setText(title);
    }

    public void setLocked(boolean flag) {
        // Locking swaps the icon and makes the lock area non-clickable but keeps any listener
        // already set.
        locked = flag;
        if (flag) {
            lockIcon.setImageResource(R.drawable.sms_title_locked);
            lockContainer.setClickable(false);
        } else {
            lockIcon.setImageResource(R.drawable.sms_title_unlocked);
            lockContainer.setClickable(true);
        }
    }

    public void setSubtitle(String subtitle) {
        // null hides the subtitle. A non-null value only sets the text and leaves
        // visibility as it is.
        if (subtitle != null)
            subtitleView.setText(subtitle);
        else
            subtitleView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        //子view水平显示
        setOrientation(HORIZONTAL);
        // Inflated with no parent and then added full width with wrapped height, so these params
        // replace the layout root's own.
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.sms_title_view, null);
        titleView = (TextView) view.findViewById(R.id.sms_title_text);
        subtitleView = (TextView) view.findViewById(R.id.subtitle_text);
        actionContainer = (LinearLayout) view.findViewById(R.id.sms_title_actions);
        countLayout = (LinearLayout) view.findViewById(R.id.sms_title_count_layout);
        countText = (TextView) view.findViewById(R.id.sms_title_count);
        warningCountText = (TextView) view.findViewById(R.id.sms_title_warning_count);
        lockContainer = (RelativeLayout) view.findViewById(R.id.sms_title_lock_area);
        lockIcon = (ImageView) view.findViewById(R.id.sms_title_lock_icon);
        addView(view, new LayoutParams(-1, -2));
        // Starts unlocked: unlocked icon shown and the lock area clickable.
        setLocked(false);
    }
}
