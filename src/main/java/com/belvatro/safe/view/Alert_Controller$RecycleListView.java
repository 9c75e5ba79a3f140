/*
 * ListView subclass that adds only a public recyclingEnabled flag, true by default; its three
 * constructors pass their arguments straight to ListView.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Alert_Controller$RecycleListView extends ListView {
	public boolean recyclingEnabled = true;

	public Alert_Controller$RecycleListView(Context context) {
		super(context);
	}

	public Alert_Controller$RecycleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Alert_Controller$RecycleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
