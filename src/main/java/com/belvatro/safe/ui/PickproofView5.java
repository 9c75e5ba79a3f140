/*
 * This screen shows setup steps. A phrase is formatted with "4", and four step images change
 * depending on whether a protect number exists. The button is handled by ActionClickListener.
 * Dialog 1 asks for confirmation before the anonymous action. It shows the guardian number or,
 * failing that, the backup number, and passes that number to AnonymousConfirmListener.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.BackListener;
import unnamed.ActionClickListener;
import unnamed.DismissListener;
import unnamed.AnonymousCancelListener;
import unnamed.AnonymousConfirmListener;
import unnamed.ActivityTracker;
import unnamed.AppPreferences;
import unnamed.ProtectNumberStore;
import unnamed.AlertDialogWrapper;
import unnamed.AlertDialogBuilder;

public class PickproofView5 extends Activity {
	MyTitleView titleView;
	private String protectNumber;
	/**
	 * Cleared in onDestroy. PickproofView's onCreate also clears it.
	 */
	public static boolean active = false;

	final int mode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.add(this);
		setContentView(R.layout.pickproofview_5);
		protectNumber = ProtectNumberStore.getProtectNumber(this);
		titleView = new MyTitleView(this);
		titleView.setTitle(R.string.theftproof);
		titleView.setOnBackClickListener(new BackListener(this));
		
		TextView textView = (TextView) findViewById(R.id.theftproofText);
        // "4" fills the format placeholder in the phrase resource.
        textView.setText(getString(R.string.screen_pc_phrase,"4"));
        
        ImageView[] stepImages = {(ImageView) findViewById(R.id.theftproofImage1),
        		(ImageView) findViewById(R.id.theftproofImage2),
        		(ImageView) findViewById(R.id.theftproofImage3),
        		(ImageView) findViewById(R.id.theftproofImage4)};
        TextView pcHand = (TextView) findViewById(R.id.pc_hand_tv) ;
        // With no protect number, all four step images are replaced by img_next and the hint text
        // stays visible. With a number, the layout's images stay and the hint is hidden.
        if (null == protectNumber || protectNumber.length() <= 0) {
        	for(ImageView v : stepImages){
        		v.setImageResource(R.drawable.img_next);
        	}
        }else {
        	pcHand.setVisibility(View.GONE);
        }
		((Button)findViewById(R.id.theftproofButton)).setOnClickListener(new ActionClickListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialogWrapper dialog = null;
		switch (id) {
		case 1:
			View v = LayoutInflater.from(this).inflate(
					R.layout.istheftproof, null);

			TextView text_message = (TextView) v
					.findViewById(R.id.text_message);
			// The backup number is used when the guardian number is null or empty. The number
			// appears in parentheses only when one exists.
			String theftproofPhone = AppPreferences.getTheftproofNumber(this);
			if ((null == theftproofPhone || theftproofPhone.length() <= 0)){
				theftproofPhone = AppPreferences.getBackupNumber(this);
			}
			if (null != theftproofPhone && theftproofPhone.length() > 0) {
				text_message.setText(getString(R.string.comfireAnonymousbegin)
								+ "("
								+ theftproofPhone
								+ ")"
								+ getString(R.string.comfireAnonymousend));
			} else {
				text_message.setText(getString(R.string.comfireAnonymousbegin)
						+ getString(R.string.comfireAnonymousend));
			}

			CheckBox check_notask = (CheckBox) v
					.findViewById(R.id.check_notask);
			// The checkbox is kept checked but hidden from the user.
			check_notask.setChecked(true);
			check_notask.setVisibility(View.GONE);

			// The confirm listener receives the resolved number, which may be null or empty.
			dialog = new AlertDialogBuilder(this)
					.setTitle(R.string.anonymous)
					.setView(v)
					.setNeutralButton(R.string.dialog_confirm,
							new AnonymousConfirmListener(this, theftproofPhone))
					.setNegativeButton(R.string.dialog_cancel, new AnonymousCancelListener(this))
					.setOnDismissListener(new DismissListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	/**
	 * Static accessor that lets listener classes read the private protect number.
	 */
	public static String getProtectNumber(PickproofView5 activity) {
		return activity.protectNumber;
	}
}
