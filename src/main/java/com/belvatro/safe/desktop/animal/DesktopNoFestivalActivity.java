/*
 * Shows a no-festival dialog as soon as the activity is created and has no other content.
 * onCreateDialog builds the dialog from its layout, with separate listeners for the root, the
 * content area, the button and cancellation, each given this activity. The activity finishes when
 * stopped.
 */
package com.belvatro.safe.desktop.animal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.NoFestivalButtonListener;
import unnamed.NoFestivalCancelListener;
import unnamed.NoFestivalContentListener;
import unnamed.NoFestivalRootListener;

public class DesktopNoFestivalActivity extends AbstractActivity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The first showDialog call makes the framework call onCreateDialog with this id.
        showDialog(DIALOG_NO_FESTIVAL_ID);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    // Finishing on stop keeps the dialog screen from coming back later.
	    finish();
	}

	/**
	 * Dialog ids are scoped per activity, so sharing 10 with DesktopFestivalActivity causes no
	 * conflict.
	 */
	static final int DIALOG_NO_FESTIVAL_ID = 10;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		case DIALOG_NO_FESTIVAL_ID: {
			dialog = createNoFestivalDialog();
			break;
		}
		}
		return dialog;
	}
	
	private Dialog createNoFestivalDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.desktop_no_festival_dialog_layout, null);
		// Taps on the root outside the content go to NoFestivalRootListener, and taps inside go to
		// NoFestivalContentListener.
		layout.setOnClickListener(new NoFestivalRootListener(this));
		
		ViewGroup content = (ViewGroup)layout.findViewById(R.id.desktop_festival_dialog_layout);
		content.setOnClickListener(new NoFestivalContentListener(this));
		
		Button button = (Button) layout.findViewById(R.id.desktop_festival_no_prize_dialog_button);
		button.setOnClickListener(new NoFestivalButtonListener(this));
		
		Dialog dialog = new Dialog(this, R.style.FestivalDialogTheme);
		// Back-key and outside cancellation go to NoFestivalCancelListener, which receives this
		// activity.
		dialog.setOnCancelListener(new NoFestivalCancelListener(this));
		dialog.setContentView(layout);
		
		return dialog;
	}
}
