/*
 * Extends ExpandableListView with the three standard view constructors, so it can be built in code
 * or inflated from a layout with attributes and a style.
 */
package com.belvatro.safe.optimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class OptimizeExpandableListView extends ExpandableListView
{
	public OptimizeExpandableListView(Context context)
	{
		super(context);
	}
	
	public OptimizeExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public OptimizeExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Adds no behaviour and returns the parent's result unchanged.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id)
	{
		return super.performItemClick(view, position, id);
	}
}
