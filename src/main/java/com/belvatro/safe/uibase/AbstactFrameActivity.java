/*
 * Fragment activity base that runs the app-wide initializer before the framework's own creation
 * steps.
 */
package com.belvatro.safe.uibase;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.AppInitializer;

/**
 * UI base for fragment
 *
 */
public class AbstactFrameActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Called before super.onCreate, so initialization finishes first.
    	AppInitializer.init();
        super.onCreate(savedInstanceState);
    }
}
