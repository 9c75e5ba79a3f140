package com.belvatro.safe.ui_rebuild;

import android.app.Activity;

/**
 * Declares no behavior of its own and runs as a plain Activity.
 */
public class NewRecordActivity extends Activity {

}
