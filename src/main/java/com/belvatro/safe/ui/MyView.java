/*
 * Builds a compound view that shows an icon beside or above up to three lines of text, configured
 * from XML attributes. The constructor reads the styled attributes, creates the four child views,
 * then passes the extracted values to the horizontal or the vertical layout routine. Both routines
 * finish by applying colors, text sizes and top paddings chosen by the screen type stored in
 * preferences, so screenType must be set before either runs. After construction only the text
 * colors can be changed from outside.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.AppPreferences;

/**
 * 图标加文字的组合控件
 * 
 */
public class MyView extends LinearLayout {
	/**
	 * Children are created once in the constructor and attached by the layout routines; which of
	 * them end up in the view depends on the layout type and on which texts are set.
	 */
	ImageView icon;
	TextView txt1, txt2, txt3;
	/**
	 * Read from preferences in the constructor; the branches below handle -1, 0, 1 and 2, and any
	 * other value keeps the TextView default sizes and paddings.
	 */
	int screenType = 0;// 屏幕类型
	private Context context;

	/**
	 * 构造函数
	 */
	public MyView(Context context_, AttributeSet attrs) {
		super(context_, attrs);
		this.context = context_;
		screenType = AppPreferences.getScreenType(context);

		// Attributes are read by position in the MyView styleable, so indexes 0 to 7 depend on the
		// order of that declaration. Missing resource ids come back as 0, which the layout
		// routines treat as no text; the layout type defaults to 0 (horizontal), the color to
		// white and the third-line location to 1.
		TypedArray typedArray = context_.obtainStyledAttributes(attrs, R.styleable.MyView);
		// 标题ID
		int txt1ID = typedArray.getResourceId(3, 0);
		// 副标题ID
		int txt2ID = typedArray.getResourceId(4, 0);
		// 尾部标题ID
		int txt3ID = typedArray.getResourceId(5, 0);
		// 图片ID
		int iconID = typedArray.getResourceId(1, 0);
		// 背景ID
		int bgID = typedArray.getResourceId(2, 0);
		// 布局类型
		int layoutType = typedArray.getInt(6, 0);
		// 文字颜色
		int txtColor = typedArray.getColor(0,
				Color.WHITE);
		// 第三行显示位置
		int txt3LocType = typedArray.getInt(7, 1);

		// Children must exist before layoutLand or layoutPort runs, because both set their content
		// and add them to this view.
		icon = new ImageView(context);
		txt1 = new TextView(context);
		txt2 = new TextView(context);
		txt3 = new TextView(context);

		// 0为横排，其余为竖排
		if (layoutType == 0) {
			layoutLand(txt1ID, txt2ID, txt3ID, iconID, bgID, txtColor);
		} else {
			layoutPort(txt1ID, txt2ID, txt3ID, iconID, bgID, txtColor,
					txt3LocType);
		}
		
        // Recycling last is fine because every attribute value was copied into locals above.
        typedArray.recycle();
	}

	/**
	 * 设置文字大小
	 */
	private void setTextSizes(float txtsize1, float txtsize2) {
		// Sizes use TextView's default unit, scaled pixels; the third line always shares the
		// second line's size.
		txt1.setTextSize(txtsize1);
		txt2.setTextSize(txtsize2);
		txt3.setTextSize(txtsize2);
	}

	/**
	 * 横排样式
	 */
	private void layoutLand(int txt1_, int txt2_, int txt3_, int icon_, int bg_,
			int color) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(bg_);
		// 图标
		icon.setImageResource(icon_);
		icon.setBackgroundColor(0);
		// Icon and text column share the row by weight, 5 to 2, so the icon takes the larger share
		// of any spare width.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 5f);
		this.addView(icon, params2);
		// 标题
		if (txt1_ > 0) {
			txt1.setText(this.getResources().getString(txt1_));
		} else {
			txt1.setText("");
		}
		if (txt2_ > 0) {
			txt2.setText(this.getResources().getString(txt2_));
		} else {
			txt2.setText("");
		}

		// Title and subtitle stack in an inner vertical column; the third text is never added in
		// this layout.
		LinearLayout ll = new LinearLayout(context);
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(txt1, params3);

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(txt2, params4);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2f);
		this.addView(ll, params5);
		this.setTextColors(color, color, color);

		// 设置横排显示的两行文字大小和垂直方向上的偏移
		if (screenType == -1) {
			this.setTextSizes(17, 11);
			this.setPaddings(3, 2, 2);
		} else if (screenType == 0) {
			setTextSizes(18, 12);
			this.setPaddings(5, 2, 2);
		} else if (screenType == 1) {
			setTextSizes(18, 12);
			this.setPaddings(5, 4, 4);
		} else if (screenType == 2) {
			setTextSizes(18, 12);
			this.setPaddings(10, 5, 5);
		}
	}

	/**
	 * 竖排样式
	 */
	private void layoutPort(int txt1_, int txt2_, int txt3_, int icon_, int bg_,
			int color, int txt3LocType) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(bg_);
		// 图标
		icon.setImageResource(icon_);
		icon.setBackgroundColor(0);
		LinearLayout.LayoutParams params = null;
		if (screenType == -1) {
			// The smallest screen type pins the icon to 15 by 15 pixels; the other handled types
			// let it wrap its drawable.
			params = new LinearLayout.LayoutParams(15, 15);
		} else if (screenType == 0) {
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		} else if (screenType == 1) {
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		} else if (screenType == 2) {
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		this.addView(icon, params);

		// 标题
		if (txt1_ > 0) {
			txt1.setText(this.getResources().getString(txt1_));
		} else {
			txt1.setText("");
		}
		// The title joins the view only when it has text, so an empty title leaves no gap.
		if (!txt1.getText().equals("")) {
			this.addView(txt1, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// 副标题１
		if (txt2_ > 0) {
			txt2.setText(this.getResources().getString(txt2_));
		} else {
			txt2.setText("");
		}
		// 副标题２
		if (txt3_ > 0) {
			txt3.setText(this.getResources().getString(txt3_));
		} else {
			txt3.setText("");
		}
		txt3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Only location type 0 adds the subtitles, txt2 when non-empty and then txt3 even if
		// empty; with the default value 1, neither is added to this view.
		if (txt3LocType == 0) {
			if (!txt2.getText().equals("")) {
				this.addView(txt2, new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			this.addView(txt3);
		}
		this.setTextColors(color, color, color);

		// 竖排设置文字大小和偏移位置
		if (screenType == -1) {
			setTextSizes(17, 12);
			this.setPaddings(0, -1, -1);
		} else if (screenType == 0) {
			setTextSizes(18, 12);
			this.setPaddings(5, 0, 0);
		} else if (screenType == 1) {
			setTextSizes(18, 12);
			this.setPaddings(5, 0, 4);
		} else if (screenType == 2) {
			setTextSizes(18, 12);
			this.setPaddings(10, 2, 2);
		}
	}

	/**
	 * 设置偏移量
	 */
	private void setPaddings(int icon, int txt1, int txt2) {
		// Only top padding is set, and left, right and bottom padding become 0; txt3 takes the
		// same value as txt2.
		this.icon.setPadding(0, icon, 0, 0);
		this.txt1.setPadding(0, txt1, 0, 0);
		this.txt2.setPadding(0, txt2, 0, 0);
		this.txt3.setPadding(0, txt2, 0, 0);
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColors(int txtColor1, int txtColor2, int txtColor3) {
		this.txt1.setTextColor(txtColor1);
		this.txt2.setTextColor(txtColor2);
		this.txt3.setTextColor(txtColor3);
	}

}
