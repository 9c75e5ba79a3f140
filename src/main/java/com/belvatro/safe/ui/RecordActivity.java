/*
 * Base list activity holding a public NameLookup that subclasses set and use.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;

import unnamed.NameLookup;

public class RecordActivity extends ListActivity {

	public NameLookup nameLookup;
}
