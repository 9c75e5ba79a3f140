/*
 * Shows a single static layout with no logic of its own.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.os.Bundle;

public class FilterMsgMoreActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903130);
	}
}
