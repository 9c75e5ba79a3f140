/*
 * A horizontal title bar view holding a title, subtitle, caption, back icon area, left container
 * and a row of numbered action views. Inflated from XML, onFinishInflate inflates
 * mytitleview_canvas into it and caches those child views, which every setter uses. Built in code
 * with an Activity, it searches the window's view tree for a bar already on screen, shares that
 * bar's cached views and points owner at it, so its setters change the visible bar. Action views
 * are kept in actionViews under an int number, shared with the owner, and inserted at the start of
 * the right-hand container. Most of the short methods near the end forward to a few core setters.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.HashMap;

public class MyTitleView extends LinearLayout {
	/**
	 * The inflated content; set only by onFinishInflate or taken from the found bar, and setTitle
	 * and setTitleResource check it before writing.
	 */
	View rootView;
	TextView titleText;
	RelativeLayout clickArea;
	ImageView iconView;
	LinearLayout iconContainer;
	/**
	 * Action number to its view, with Integer keys by autoboxing; created on first use and shared
	 * with owner.
	 */
	HashMap actionViews;
	TextView subtitleView;
	LinearLayout leftContainer;
	TextView captionView;
	/**
	 * Set by setModeState and setHighlighted; the shown code only writes it.
	 */
	private boolean highlighted;
	/** The bar in the layout this handle works on (itself when it has its own). */
	private MyTitleView owner = this;

	/**
	 * A handle on the title bar of the screen: built with an Activity whose layout holds a
	 * MyTitleView, it works on that bar's views; otherwise it has a bar of its own.
	 */
	public MyTitleView(Context context) {
		this(context, true);
	}

	/**
	 * With bindToLayout false, a non-Activity context, no bar found, or a found bar that has not
	 * inflated yet (rootView null), the view builds its own layout. When a bar is found, its views
	 * are shared rather than copied, so every change through this handle appears on that bar.
	 */
	public MyTitleView(Context context, boolean bindToLayout) {
		super(context);
		MyTitleView bar = bindToLayout && context instanceof Activity ? find(((Activity) context).getWindow().getDecorView()) : null;
		if (bar != null && bar.rootView != null) {
			rootView = bar.rootView;
			titleText = bar.titleText;
			clickArea = bar.clickArea;
			iconView = bar.iconView;
			iconContainer = bar.iconContainer;
			subtitleView = bar.subtitleView;
			leftContainer = bar.leftContainer;
			captionView = bar.captionView;
			actionViews = bar.actionViews;
			owner = bar;
		} else {
			// A view built in code is never inflated from XML, so onFinishInflate is called here
			// directly.
			onFinishInflate();
		}
	}

	/**
	 * Depth-first pre-order search that returns the first MyTitleView met, so for nested bars it
	 * returns the outer one; returns null when there is none.
	 */
	private static MyTitleView find(View v) {
		if (v instanceof MyTitleView) return (MyTitleView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				MyTitleView t = find(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Used by XML inflation; the fields stay null until the framework calls onFinishInflate.
	 */
	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleColor(int color) {
		this.titleText.setTextColor(color);
	}

	public void setActionVisibility(int which, int visibility) {
		// Does nothing for an unknown number or before any action has been added.
		if (this.actionViews != null && actionViews.containsKey(which)) {
			((View) this.actionViews.get(which)).setVisibility(visibility);
		}
	}

	/**
	 * Any view already stored under this number is removed first, so each number holds at most one
	 * view. The new ImageView goes in at index 0, so later actions appear to the left of earlier
	 * ones. Horizontal padding in raw pixels grows with screen width: 5 up to 240, 8 up to 320, 12
	 * up to 640, and 20 beyond; e.g. a 480-pixel-wide screen gets 12 on each side.
	 */
	public void addActionIcon(int which, int iconRes, int containerBackgroundRes,
			View.OnClickListener listener) {
		if (this.actionViews == null) {
			// Shares the map with owner so actions added through any handle on the same bar are
			// tracked in one place; a handle that took a null map picks up the one the owner makes
			// later.
			this.actionViews = owner.actionViews != null ? owner.actionViews : (owner.actionViews = new HashMap());
		}
		if (this.actionViews.containsKey(which)) {
			iconContainer.removeView((View) this.actionViews.get(which));
			actionViews.remove(Integer.valueOf(which));
		}
		ImageView icon = new ImageView(getContext().getApplicationContext());
		if (icon != null) {
			icon.setImageResource(iconRes);
			icon.setBackgroundResource(containerBackgroundRes);
			icon.setOnClickListener(listener);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) getContext().getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels <= 240)
				icon.setPadding(5, 0, 5, 0);
			else if (dm.widthPixels <= 320)
				icon.setPadding(8, 0, 8, 0);
			else if (dm.widthPixels <= 480)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 550)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 640)
				icon.setPadding(12, 0, 12, 0);
			else
				icon.setPadding(20, 0, 20, 0);
			iconContainer.addView(icon, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			this.actionViews.put(which, icon);
		}
	}

	public void addDefaultActionIcon(int which, int iconRes,
			View.OnClickListener listener) {
		addActionIcon(which, iconRes, R.drawable.btn_bg_transparent, listener);
	}

	/**
	 * Works like addActionIcon but with a caller-supplied container, which is the clickable,
	 * stored view; the refresh_btn ImageView inside it gets the icon and padding. If the container
	 * has no refresh_btn, nothing is added or stored, yet the old view under this number is
	 * already removed and the container already has its background and listener.
	 */
	public void bindActionView(int which, int iconResId, View container,
			View.OnClickListener listener) {
		if (this.actionViews == null) {
			this.actionViews = owner.actionViews != null ? owner.actionViews : (owner.actionViews = new HashMap());
		}
		if (this.actionViews.containsKey(which)) {
			iconContainer.removeView((View) this.actionViews.get(which));
			actionViews.remove(Integer.valueOf(which));
		}
		container.setBackgroundResource(R.drawable.btn_bg_transparent);
		container.setOnClickListener(listener);
		ImageView icon = (ImageView) container.findViewById(R.id.refresh_btn);
		if (icon != null) {
			icon.setImageResource(iconResId);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) getContext().getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels <= 240)
				icon.setPadding(5, 0, 5, 0);
			else if (dm.widthPixels <= 320)
				icon.setPadding(8, 0, 8, 0);
			else if (dm.widthPixels <= 480)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 550)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 640)
				icon.setPadding(12, 0, 12, 0);
			else
				icon.setPadding(20, 0, 20, 0);
			iconContainer.addView(container, 0, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
			this.actionViews.put(which, container);
		}
	}

	public void setBackClickListener(View.OnClickListener listener) {
		clickArea.setOnClickListener(listener);
	}

	/**
	 * Types 0 and 1 show title_iv and make the title area unclickable, with white or blue text;
	 * type 2 shows title_day with white text and a clickable area; any other type only sets the
	 * listener.
	 */
	public void setModeState(View.OnClickListener listener, int type) {
		clickArea.setOnClickListener(listener);
		if (type == 0) {
			highlighted = true;
			iconView.setImageResource(R.drawable.title_iv);
			// -1 is the ARGB int for opaque white.
			titleText.setTextColor(-1);
			clickArea.setClickable(false);
		} else if (type == 1) {
			highlighted = true;
			iconView.setImageResource(R.drawable.title_iv);
			titleText.setTextColor(Color.rgb(9, 136, 240));
			clickArea.setClickable(false);
		} else if (type == 2) {
			highlighted = false;
			iconView.setImageResource(R.drawable.title_day);
			titleText.setTextColor(-1);
			clickArea.setClickable(true);
		}
	}

	/**
	 * True gives the same look as setModeState type 1, false the same as type 2.
	 */
	public void setHighlighted(View.OnClickListener listener, boolean isDisplay) {
		clickArea.setOnClickListener(listener);
		highlighted = isDisplay;
		if (highlighted) {
			iconView.setImageResource(R.drawable.title_iv);
			titleText.setTextColor(Color.rgb(9, 136, 240));
			clickArea.setClickable(false);
		} else {
			iconView.setImageResource(R.drawable.title_day);
			titleText.setTextColor(-1);
			clickArea.setClickable(true);

		}
	}

	public void setTitle(String title) {
		// Ignored for a null title or before the layout exists.
		if (rootView != null && titleText != null && title != null) {
			titleText.setText(title);
		}
	}

	public void setIconResource(int resId) {
		this.iconView.setImageResource(resId);
	}

	public void setSubtitle(String subtitle) {
		if (subtitle != null) {
			this.subtitleView.setText(subtitle);
		}
	}

	public void setTitleResource(int resId) {
		// A non-positive id is ignored, since valid resource ids are positive.
		if (rootView != null && titleText != null && resId > 0) {
			titleText.setText(resId);
		}
	}

	/**
	 * Drops the number from the map even when its stored view is null.
	 */
	public void removeActionView(int which) {
		if (this.actionViews != null && actionViews.containsKey(which)) {
			View v = (View) this.actionViews.get(which);
			if (v != null) {
				iconContainer.removeView(v);
			}
			actionViews.remove(Integer.valueOf(which));
		}
	}

	public View getActionView(int which) {
		if (this.actionViews != null && actionViews.containsKey(which))
			return (View) this.actionViews.get(which);
		return null;
	}

	public void setIconContainerVisibility(int visibility) {
		iconContainer.setVisibility(visibility);
	}

	/**
	 * The argument is ignored; the left container is always hidden.
	 */
	public void hideLeftContainer(int visibility) {
		leftContainer.setVisibility(View.GONE);
	}

	public void setSubtitleResource(int resId) {
		if (resId > 0)
			this.subtitleView.setText(resId);
	}

	// ---- the other names and forms the screens use ----

	public void setTitle(int resId) { setTitleResource(resId); }
	/**
	 * toString drops any styling spans before the text is set.
	 */
	public void setTitle(CharSequence title) { if (title != null) setTitle(title.toString()); }
	public void setTitleText(String title) { setTitle(title); }
	public void setTitleText(int resId) { setTitleResource(resId); }
	public void setTitleRes(int resId) { setTitleResource(resId); }

	public void setSubtitle(int resId) { setSubtitleResource(resId); }
	public void setSubtitleVisibility(int visibility) { subtitleView.setVisibility(visibility); }

	/** The title area (back icon and title) is the back button. */
	public void setBackListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setOnBackListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setOnBackClickListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setLeftClickListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setTitleListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setOnTitleClickListener(View.OnClickListener l) { setBackClickListener(l); }
	public void setListener(View.OnClickListener l) { setBackClickListener(l); }
	/** highlighted: the title shows as a plain heading (not clickable), as setHighlighted. */
	public void bindBackListener(View.OnClickListener l, boolean highlighted) { setHighlighted(l, highlighted); }
	public void setBackButton(View.OnClickListener l, boolean highlighted) { setHighlighted(l, highlighted); }

	/** A left view in place of the back icon; null with GONE/INVISIBLE hides the back icon. */
	public void setLeftView(View view, int visibility) {
		if (view != null) {
			leftContainer.removeAllViews();
			leftContainer.addView(view);
		}
		iconView.setVisibility(view == null && visibility != View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	// action buttons on the right, by number
	public void setButton(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void setButton(int which, int iconRes, int backgroundRes, View.OnClickListener l) { addActionIcon(which, iconRes, backgroundRes, l); }
	public void addButton(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void addAction(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void addMenuButton(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void addActionIcon(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void addRightButton(int which, int iconRes, int backgroundRes, View.OnClickListener l) { addActionIcon(which, iconRes, backgroundRes, l); }

	/** With a listener adds the action; with null removes all actions (iconRes unused). */
	public void setActionButton(View.OnClickListener l, int which) {
		if (l == null) iconContainer.removeAllViews();
		if (l == null && actionViews != null) actionViews.clear();
	}
	public void setActionButton(int which, int iconRes, View.OnClickListener l) { addDefaultActionIcon(which, iconRes, l); }
	public void setRightButton(View.OnClickListener l, int which) { setActionButton(l, which); }

	/**
	 * Only changes an action whose view is itself an ImageView, so a container stored by
	 * bindActionView is left as it is.
	 */
	public void setButtonIcon(int which, int iconRes) {
		View v = getActionView(which);
		if (v instanceof ImageView) ((ImageView) v).setImageResource(iconRes);
	}
	public void setButtonImage(int which, int iconRes) { setButtonIcon(which, iconRes); }
	public void setButtonVisibility(int which, int visibility) { setActionVisibility(which, visibility); }
	public void hideButton(int which) { setActionVisibility(which, View.GONE); }
	public void setActionVisibility(int visibility) { setIconContainerVisibility(visibility); }
	public void setButtonsVisibility(int visibility) { setIconContainerVisibility(visibility); }
	public void setMenuVisibility(int visibility) { setIconContainerVisibility(visibility); }
	public void setRightVisibility(int visibility) { setIconContainerVisibility(visibility); }
	public void setPrimaryButtonVisibility(int visibility) { setActionVisibility(1, visibility); }
	public void setSecondaryButtonVisibility(int visibility) { setActionVisibility(2, visibility); }

	/** The older bar's right and centre buttons: actions 1 and 2. */
	public void setRightBackground(int iconRes) { addDefaultActionIcon(1, iconRes, null); }
	public void setRightClickListener(View.OnClickListener l) { View v = getActionView(1); if (v != null) v.setOnClickListener(l); }
	public void setRightTextClickListener(View.OnClickListener l) { setRightClickListener(l); }
	public void setCenterBackground(int iconRes) { addDefaultActionIcon(2, iconRes, null); }
	public void setCenterClickListener(View.OnClickListener l) { View v = getActionView(2); if (v != null) v.setOnClickListener(l); }
	public void setCenterVisibility(int visibility) { setActionVisibility(2, visibility); }
	public void setOnMenuClickListener(View.OnClickListener l) { View v = getActionView(1); if (v != null) v.setOnClickListener(l); }
	public void setButtonBackground(int backgroundRes) { View v = getActionView(1); if (v != null) v.setBackgroundResource(backgroundRes); }

	/** A text under the title (caption): the button's or action's label, the tab or status line. */
	public void setButtonText(int resId) { captionView.setText(resId); captionView.setVisibility(View.VISIBLE); }
	public void setActionText(int resId) { setButtonText(resId); }
	public void setText(CharSequence text) { captionView.setText(text); captionView.setVisibility(View.VISIBLE); }
	public void setTabBarVisibility(int visibility) { captionView.setVisibility(visibility); }
	public void setStatusVisibility(int visibility) { captionView.setVisibility(visibility); }
	public void setExtraVisibility(int visibility) { captionView.setVisibility(visibility); }

	/** The whole bar. */
	public void setHeaderVisibility(int visibility) { owner.setVisibility(visibility); }
	public void setBarVisibility(int visibility) { owner.setVisibility(visibility); }
	/**
	 * rootView may belong to the found bar, in which case that bar's content is recoloured.
	 */
	public void setTitleBackgroundColor(int color) { rootView.setBackgroundColor(color); }

	/** 0: white title on the bar; 1: the highlighted (blue) title. */
	public void setStyle(int style) { titleText.setTextColor(style == 1 ? Color.rgb(9, 136, 240) : Color.WHITE); }

	/**
	 * Forwards to the found bar; when this view is its own owner, the normal View behaviour runs.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		if (owner != this) owner.setBackgroundResource(resId);
		else super.setBackgroundResource(resId);
	}

	/**
	 * owner is null while the superclass constructor runs, before field initializers, so the null
	 * check sends such early calls to the normal View behaviour.
	 */
	@Override
	public void setVisibility(int visibility) {
		if (owner != this && owner != null) owner.setVisibility(visibility);
		else super.setVisibility(visibility);
	}

	/**
	 * Inflates mytitleview_canvas with no parent and adds it as the only child, filling the width.
	 * It then caches the child views that almost every setter needs; those setters fail with
	 * NullPointerException if called before this runs.
	 */
	@Override
	protected void onFinishInflate() {
		setOrientation(LinearLayout.HORIZONTAL);
		rootView = LayoutInflater.from(getContext().getApplicationContext())
				.inflate(R.layout.mytitleview_canvas, null);
		this.titleText = (TextView) rootView.findViewById(R.id.title);
		this.iconContainer = (LinearLayout) rootView
				.findViewById(R.id.menu_container);
		this.leftContainer = (LinearLayout) rootView
				.findViewById(R.id.left_container);
		this.subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
		this.captionView = (TextView) rootView.findViewById(R.id.caption);
		this.clickArea = (RelativeLayout) rootView
				.findViewById(R.id.title_click_area);
		this.iconView = (ImageView) rootView.findViewById(R.id.mytitleview_iv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(rootView, lp);
		super.onFinishInflate();
	}
}
