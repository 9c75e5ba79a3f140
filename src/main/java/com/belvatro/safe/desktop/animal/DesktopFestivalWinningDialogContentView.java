/*
 * Body of the winning dialog: a title, an icon and a text field. setLevel maps levels 1 to 5 to a
 * matching title string and icon drawable, and any other level leaves the layout defaults.
 * setInputText fills the field only with non-empty text, and getInputText returns the trimmed
 * entry or null. The child views are bound in onFinishInflate, so these methods are only useful
 * after inflation.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

public class DesktopFestivalWinningDialogContentView extends
		LinearLayout {

	private TextView titleText;
	private ImageView iconImage;
	private EditText inputText;
	
	public DesktopFestivalWinningDialogContentView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public DesktopFestivalWinningDialogContentView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		titleText = (TextView) findViewById(R.id.desktop_festical_winning_dialog_title_text);
		iconImage = (ImageView) findViewById(R.id.desktop_festical_winning_dialog_icon_image);
		inputText = (EditText) findViewById(R.id.desktop_festical_winning_dialog_input_text);
	}
	
	public void setLevel(int level) {
		// Levels of 0 or below change nothing.
		if (level > 0) {
			setTitleForLevel(level);
			setIconForLevel(level);
		}
	}
	
	public String getInputText() {
		// An empty field returns null; a field holding only spaces passes this check and returns
		// "" after trimming.
		if (inputText != null && !TextUtils.isEmpty(inputText.getText().toString())) {
			return inputText.getText().toString().trim();
		}
		return null;
	}

	public void setInputText(String input) {
		// Null or empty input leaves the field's current text in place.
		if (inputText != null && !TextUtils.isEmpty(input)) {
			inputText.setText(input);
		}
	}
	
	private void setTitleForLevel(int level) {
		if (titleText != null) {
			// -1 marks "no match"; levels outside 1 to 5 keep it and leave the title unchanged.
			int titleId = -1;
			
			switch(level) {
			case 1: {
				titleId = R.string.desktop_festival_winning_level_1_title;
				break;
			}
			case 2: {
				titleId = R.string.desktop_festival_winning_level_2_title;
				break;
			}
			case 3: {
				titleId = R.string.desktop_festival_winning_level_3_title;
				break;
			}
			case 4: {
				titleId = R.string.desktop_festival_winning_level_4_title;
				break;
			}
			case 5: {
				titleId = R.string.desktop_festival_winning_level_5_title;
				break;
			}
			}
			
			if (titleId > 0) {
				titleText.setText(titleId);
			}
		}
	}
	
	private void setIconForLevel(int level) {
		if (iconImage != null) {
			// Same rule as the title: an unmatched level keeps -1 and the icon stays unchanged.
			int iconId = -1;
			
			switch(level) {
			case 1: {
				iconId = R.drawable.desktop_festival_level_1_icon;
				break;
			}
			case 2: {
				iconId = R.drawable.desktop_festival_level_2_icon;
				break;
			}
			case 3: {
				iconId = R.drawable.desktop_festival_level_3_icon;
				break;
			}
			case 4: {
				iconId = R.drawable.desktop_festival_level_4_icon;
				break;
			}
			case 5: {
				iconId = R.drawable.desktop_festival_level_5_icon;
				break;
			}
			}
			
			if (iconId > 0) {
				iconImage.setImageResource(iconId);
			}
		}
	}

}
