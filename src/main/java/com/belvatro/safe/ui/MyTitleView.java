/*
 * Builds a horizontal title bar in code from the attributes it was inflated with. The constructor
 * reads values by index from the TitleStyleable.MY_TITLE_VIEW array and creates only the child
 * views the chosen variant needs. It then hands them to one of four setup methods, which fill or
 * hide each child and add weighted child LinearLayouts to this view. The public setters act on
 * those children afterwards, so each works only when the constructor created the view it touches;
 * on any other variant that field is null and the call throws NullPointerException.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.TitleStyleable;

public class MyTitleView extends LinearLayout {
	private ImageButton leftButton;
	private ImageButton centerButton;
	private ImageButton rightButton;
	private Button leftTextButton;
	private Button rightTextButton;
	private TextView rightText;
	/**
	 * Kept so the setup methods, which run inside the constructor, can create their nested
	 * LinearLayouts.
	 */
	private Context context;
	private TextView titleText;
	int titleGravityFlag = 0;
	/**
	 * Read once in the constructor, with white as the default; only the image-title and
	 * text-button layouts apply it to the title.
	 */
	int titleTextColor = 0;

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		this.context = context;
		// Every value below is read by index into this array; a missing resource id or int reads
		// as 0, which each branch treats as absent or as the first variant.
		TypedArray custom = context.obtainStyledAttributes(attrs, TitleStyleable.MY_TITLE_VIEW);
		int key_title = custom.getResourceId(3, 0);
		int key_image_bg = custom.getResourceId(17, 0);
		int key_background = custom.getResourceId(2, 0);
		// Only a positive id replaces the background; otherwise whatever background the super
		// constructor applied is kept.
		if (key_background > 0)
			setBackgroundResource(key_background);
		titleTextColor = custom.getColor(0, Color.WHITE);
		// titleText is created on every path, so setTitle and setTitleResource always have a
		// target.
		titleText = new TextView(this.context);
		// setup Layout
		if (key_image_bg <= 0) {
			// title only layout
			setupTitleOnlyLayout(key_title);
		} else {
			// Reached only when key_image_bg is positive, so on this path the setup methods below
			// always find it above 0 and never hide leftButton.
			leftButton = new ImageButton(this.context);
			// 0 here picks the variant by key_title_type, and any other value picks the
			// text-button layout. Example: 0 then 2 gives the dual-image bar with centerButton and
			// rightButton.
			int key_layout_name = custom.getInt(12, 0);
			if (key_layout_name == 0) {
				// A key_title_type outside 0 to 2 matches no branch, so nothing is added and the
				// bar shows only its background.
				int key_title_type = custom.getInt(13, 0);
				if (key_title_type == 0) {
					// Must exist before setupTextTitleLayout fills it and before setTextSizes
					// touches it, or those calls would throw.
					rightText = new TextView(this.context);
					// right text layout
					setupTextTitleLayout(key_title, key_image_bg,
							custom.getResourceId(18, 0),
							custom.getResourceId(5, 0));
				} else if (key_title_type == 1) {
					rightButton = new ImageButton(this.context);
					// right image layout
					setupImageTitleLayout(key_title, key_image_bg,
							custom.getResourceId(15, 0));
				} else if (key_title_type == 2) {
					centerButton = new ImageButton(this.context);
					rightButton = new ImageButton(this.context);
					// dual-images layout
					setupDualImageLayout(key_title, key_image_bg,
							custom.getResourceId(14, 0),
							custom.getResourceId(15, 0), true);
				}
			} else {
				// All three must exist before setupButtonLayout, which adds them to the bar
				// without null checks.
				leftTextButton = new Button(this.context);
				rightTextButton = new Button(this.context);
				rightText = new TextView(this.context);
				// text button layout
				int left_text_bg = custom.getResourceId(10, 0);
				int right_text_bg = custom.getResourceId(11, 0);
				int left_text = custom.getResourceId(8, 0);
				int right_text = custom.getResourceId(9, 0);
				// setupButtonLayout takes no title id, so the text is set here; with no id the
				// title stays empty but visible, unlike the other layouts, which hide it.
				if (key_title > 0)
					titleText.setText(key_title);
				setupButtonLayout(key_image_bg, left_text_bg, right_text_bg,
						left_text, right_text, custom.getResourceId(18, 0),
						titleTextColor);
			}
		}
		// Released only after the last read; the array must not be read after recycle.
		custom.recycle();
	}

	/**
	 * Both views must be non-null; the constructor creates rightText only when key_title_type is
	 * 0 or for the text-button layout.
	 */
	private void setTextSizes(float titleSize, float rightSize) {
		titleText.setTextSize(titleSize);
		rightText.setTextSize(rightSize);
	}

	/**
	 * Needs rightText to be non-null, the same as setTextSizes.
	 */
	private void setTextColors(int titleColor, int rightColor) {
		titleText.setTextColor(titleColor);
		rightText.setTextColor(rightColor);
	}

	/**
	 * Builds a left group of leftButton and titleText, and a right group holding rightButton
	 * alone; both buttons must already be created by the constructor.
	 */
	private void setupImageTitleLayout(int key_title, int key_image_bg,
			int right_image_bg) {
		LinearLayout titleLayout;
		LinearLayout rightLayout;

		setGravity(Gravity.CENTER);
		if (key_image_bg > 0) {
			leftButton.setBackgroundResource(key_image_bg);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}

		if (key_title > 0) {
			titleText.setText(key_title);
			// Padding is in pixels; the 22F size below is in scaled pixels, because
			// TextView.setTextSize(float) uses SP.
			titleText.setPadding(8, 1, 5, 1);
		} else {
			// With no title id the text is cleared and hidden, but the view is still added, so the
			// weighted layout keeps its shape.
			titleText.setText("");
			titleText.setVisibility(View.INVISIBLE);
		}
		titleText.setSingleLine(true);
		titleText.setTextColor(titleTextColor);
		titleText.setTextSize(22F);

		titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(leftButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleLayout.addView(titleText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// With FILL_PARENT widths, LinearLayout shares the negative leftover space by weight, so a
		// larger weight gets less room. Weights 2 and 3 give the title group W - W*2/5 = 0.6W of
		// the bar and the right group 0.4W.
		addView(titleLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 2.0F));

		if (right_image_bg > 0) {
			rightButton.setBackgroundResource(right_image_bg);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}

		rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// The right gravity keeps the single button at the right edge, centred vertically.
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.addView(rightButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		addView(rightLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 3.0F));
	}

	/**
	 * Uses the same left group as the image layout; on the right a TextView is shown only when
	 * key_right_text is positive, with key_right_image_bg as its optional background.
	 */
	private void setupTextTitleLayout(int key_title, int key_image_bg,
			int key_right_image_bg, int key_right_text) {
		setGravity(Gravity.CENTER);
		if (key_image_bg > 0) {
			leftButton.setBackgroundResource(key_image_bg);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}

		if (key_title > 0) {
			titleText.setText(key_title);
			titleText.setPadding(8, 1, 5, 1);
		} else {
			titleText.setText("");
			titleText.setVisibility(View.INVISIBLE);
		}
		titleText.setSingleLine(true);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(leftButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleLayout.addView(titleText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 2.0F));
		if (key_right_text > 0) {
			rightText.setText(key_right_text);

			// The background applies only when there is text; with no text id, any right
			// background is ignored.
			if (key_right_image_bg > 0) {
				rightText.setBackgroundResource(key_right_image_bg);
			}
		} else {
			rightText.setText("");
			rightText.setVisibility(View.INVISIBLE);
		}
		rightText.setGravity(Gravity.CENTER);
		rightText.setPadding(12, 0, 12, 0);
		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightLayout.addView(rightText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(rightLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 3.0F));
		// Runs after the views are added: the title gets size 22 and the right text 14. Both
		// colours come from the text_color_white resource, not from titleTextColor.
		setTextSizes(22F, 14F);
		setTextColors(getResources().getColor(R.color.text_color_white),
				getResources().getColor(R.color.text_color_white));
	}

	/**
	 * Places four weighted columns side by side: leftButton, a left text button, the title, and a
	 * right group holding a text button plus rightText.
	 */
	private void setupButtonLayout(int key_image_bg, int left_text_bg,
			int right_text_bg, int left_text, int right_text,
			int key_right_text, int text_color) {
		setGravity(Gravity.CENTER);
		if (key_image_bg > 0) {
			leftButton.setBackgroundResource(key_image_bg);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 4.0F);
		// Here leftButton is added straight to the bar instead of being wrapped with the title as
		// in the other layouts.
		addView(leftButton, layoutParams);

		LinearLayout leftTextLayout = new LinearLayout(context);
		leftTextLayout.setGravity(Gravity.CENTER);
		leftTextLayout.setOrientation(LinearLayout.HORIZONTAL);

		if (left_text > 0) {
			if (left_text_bg > 0) {
				leftTextButton.setBackgroundResource(left_text_bg);
			}
			leftTextButton.setText(left_text);
		} else {
			leftTextButton.setText("");
			leftTextButton.setVisibility(View.INVISIBLE);
		}
		leftTextLayout.addView(leftTextButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Four FILL_PARENT columns weighted 4, 4, 3, 3 leave -3W to share. Each weight-4 column
		// gets W - 3W*4/14 = W/7 and each weight-3 column gets 5W/14.
		addView(leftTextLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 4.0F));

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.addView(titleText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 3.0F));

		if (right_text > 0) {
			if (right_text_bg > 0) {
				rightTextButton.setBackgroundResource(right_text_bg);
			}
			rightTextButton.setText(right_text);
		} else {
			rightTextButton.setText("");
			rightTextButton.setVisibility(View.INVISIBLE);
		}

		// key_right_text here is the value read at index 18 and is used only as rightText's
		// background; rightText gets no text on this path.
		if (key_right_text > 0) {
			rightText.setBackgroundResource(key_right_text);
		} else {
			rightText.setText("");
			rightText.setVisibility(View.INVISIBLE);
		}

		LinearLayout rightTextLayout = new LinearLayout(context);
		rightTextLayout.setGravity(Gravity.CENTER);
		rightTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightTextLayout.addView(rightTextButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightTextLayout.addView(rightText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(rightTextLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 3.0F));
		setTextSizes(22F, 14F);
		// The title and right text share the colour passed from the constructor, which is
		// titleTextColor.
		setTextColors(text_color, text_color);
	}

	/**
	 * Uses the same left group as the other image layouts; the right group puts centerButton and
	 * then rightButton in one row.
	 */
	private void setupDualImageLayout(int key_title, int key_image_bg,
			int key_center_image_bg, int key_right_image_bg, boolean bContent) {
		setGravity(Gravity.CENTER);
		if (key_image_bg > 0) {
			leftButton.setBackgroundResource(key_image_bg);
		} else {
			leftButton.setVisibility(View.INVISIBLE);
		}

		if (key_title > 0) {
			titleText.setText(key_title);
			titleText.setPadding(8, 1, 5, 1);
		} else {
			titleText.setText("");
			titleText.setVisibility(View.INVISIBLE);
		}
		titleText.setSingleLine(true);
		// The colour comes from the white resource, so the title ignores titleTextColor in this
		// layout.
		titleText.setTextColor(getResources().getColor(R.color.text_color_white));
		titleText.setTextSize(22F);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(leftButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleLayout.addView(titleText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(titleLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 2.0F));
		// dual Right Button layout
		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The padding, in pixels, keeps the two buttons off the edges of the bar.
		rightLayout.setPadding(5, 0, 5, 0);
		if (key_center_image_bg > 0) {
			centerButton.setBackgroundResource(key_center_image_bg);
		} else {
			centerButton.setVisibility(View.INVISIBLE);
		}
		rightLayout.addView(centerButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		if (key_right_image_bg > 0) {
			rightButton.setBackgroundResource(key_right_image_bg);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		rightLayout.addView(rightButton, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(rightLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, 3.0F));
	}

	/**
	 * Used when key_image_bg is not positive. No buttons and no rightText are created, so every
	 * button setter and setRightTextClickListener throws NullPointerException for this variant.
	 */
	private void setupTitleOnlyLayout(int key_title) {
		setGravity(Gravity.CENTER);
		if (key_title > 0) {
			titleText.setText(key_title);
		} else {
			titleText.setText("");
			titleText.setVisibility(View.INVISIBLE);
		}
		titleText.setTextColor(getResources().getColor(R.color.text_color_white));
		titleText.setTextSize(22F);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		titleLayout.addView(titleText, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// A single child fills the bar, with no weight because nothing shares the space.
		addView(titleLayout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * centerButton exists only for the dual-image variant, where key_layout_name is 0 and
	 * key_title_type is 2.
	 */
	public void setCenterBackground(int resource) {
		centerButton.setBackgroundResource(resource);
	}

	/**
	 * leftButton is null in the title-only variant, so this needs a positive image background
	 * attribute.
	 */
	public void setLeftClickListener(View.OnClickListener onclicklistener) {
		leftButton.setOnClickListener(onclicklistener);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * rightButton exists only for key_title_type 1 and 2 under key_layout_name 0; the same holds
	 * for setRightClickListener and setRightVisibility.
	 */
	public void setRightBackground(int resource) {
		rightButton.setBackgroundResource(resource);
	}

	public void setCenterClickListener(View.OnClickListener onclicklistener) {
		centerButton.setOnClickListener(onclicklistener);
	}

	public void setTitleResource(int resource) {
		titleText.setText(resource);
	}

	public void setRightClickListener(View.OnClickListener onclicklistener) {
		rightButton.setOnClickListener(onclicklistener);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the button's space in the right
	 * group.
	 */
	public void setCenterVisibility(int visibility) {
		centerButton.setVisibility(visibility);
	}

	public void setRightTextClickListener(View.OnClickListener onclicklistener) {
		// rightText is created only for key_title_type 0 and the text-button layout.
		rightText.setOnClickListener(onclicklistener);
	}

	public void setRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}
}
