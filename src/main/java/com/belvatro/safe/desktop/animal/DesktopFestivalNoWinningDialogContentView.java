/*
 * A dialog content view that, once inflated, fills its message TextView with a random entry from a
 * string array and avoids the index stored from the previous pick.
 */
package com.belvatro.safe.desktop.animal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.Random;

import unnamed.PrefUtils;

public class DesktopFestivalNoWinningDialogContentView extends
		LinearLayout {

	private TextView messageView;

	public DesktopFestivalNoWinningDialogContentView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public DesktopFestivalNoWinningDialogContentView(Context context) {
		super(context);
	}
	
	// Picks a random message, avoiding the one shown last time
	private String pickRandomMessage() {
		String[] messageArray = getContext().getResources().getStringArray(R.array.festival_no_winning_message);
		int lastPickIndex = PrefUtils.getLastNoWinningIndex(getContext());
		// A repeat of the stored index moves one forward and wraps: with 4 messages and a last
		// index of 3, a draw of 3 becomes 4, then 0. A single message always repeats, and an empty
		// array makes nextInt throw.
		int pickIndex = new Random(System.currentTimeMillis()).nextInt(messageArray.length);
		if (pickIndex == lastPickIndex) {
			pickIndex++;
			if (pickIndex == messageArray.length) {
				pickIndex = 0;
			}
		}
		PrefUtils.setLastNoWinningIndex(getContext(), pickIndex);
		// An empty entry falls back to message 0, but the stored index stays the one picked.
		return TextUtils.isEmpty(messageArray[pickIndex]) ? messageArray[0] : messageArray[pickIndex];
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		messageView = (TextView) findViewById(R.id.message_text);
		messageView.setText(pickRandomMessage());
	}

}
