/*
 * A ListView with only one extra public flag, canRecycle, which is true by default; all three
 * constructors pass straight through to ListView.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Alert_Controller$RecycleListView extends ListView
    {
    	public boolean canRecycle = true;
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
