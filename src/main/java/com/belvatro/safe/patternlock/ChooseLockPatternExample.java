/*
 * Shows a fixed four-cell example pattern, animated in a LockPatternView that ignores input. OK,
 * cancel and the back key each set a result code. When launched with the boolean extra set to
 * true, they also confirm or cancel through PatternLockHelper. Creating the screen clears the
 * preference that asks for the example to be shown.
 */
package com.belvatro.safe.patternlock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.PatternCell;
import unnamed.PatternLockHelper;

/** 
 *  - ClassName:     ChooseLockPatternExample 
 */
public class ChooseLockPatternExample extends AbstractActivity implements OnClickListener 
{ 
	private View cancelButton;
    private View okButton;
    
    private LockPatternView patternView;
    
    /**
     * Key of the boolean extra telling whether a pattern is waiting to be confirmed or cancelled.
     */
    public static String patternLockExtraKey = "KeyPatternLockHelper";
    
    /**
     * Public so a caller can launch with this code and compare results against resultOk and
     * resultCancel.
     */
    public static int requestCode = 11111;
    public static int resultOk = 100;
    public static int resultCancel = 101;
    	
	private List predefinedPattern;
	
	private boolean hasStoredPattern;
	
	private void initViews()
	{
		okButton = findViewById(R.id.ok);
		okButton.setOnClickListener(this);

		cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		patternView = (LockPatternView)findViewById(R.id.choose_lock_pattern);
		// Relies on predefinedPattern having been built before initViews is called in onCreate.
		patternView.setPattern(LockPatternView.DisplayMode.Animate, predefinedPattern);
		patternView.disableInput();
	}
	
	public void onClick(View v) 
	{
		if(v == cancelButton)
        {
			// Only a caller that passed the extra as true has anything to cancel.
			if(hasStoredPattern)
			{
				PatternLockHelper.getInstance(this).cancel();
			}
			setResult(resultCancel);
			finish();
        }
        else if(v == okButton)
        {
        	// The result is set before finish so the caller receives it.
        	setResult(resultOk);
        	if(hasStoredPattern)
			{
				PatternLockHelper.getInstance(this).confirm();
			}
        	finish();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		hasStoredPattern = getIntent().getBooleanExtra(patternLockExtraKey, false);
		// Seen once, the example is not shown before drawing a pattern again.
		AppPrefs.setShowPatternExample(this, false);
		
		// Four cells in fixed drawing order, wrapped unmodifiable before being handed to the view.
		List list = new ArrayList(); 
    	list.add(PatternCell.of(0, 0));
    	list.add(PatternCell.of(0, 1));
    	list.add(PatternCell.of(1, 1));
    	list.add(PatternCell.of(2, 1));
    	predefinedPattern = Collections.unmodifiableList(list);
    	
    	setContentView(R.layout.confirm_lock_pattern);
    	initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back only sets the cancel result here; the super call still handles the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			if(hasStoredPattern)
			{
				PatternLockHelper.getInstance(this).cancel();
			}
			setResult(resultCancel);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
