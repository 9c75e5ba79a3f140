/*
 * Base list screen that runs app initialization before the framework's onCreate and registers each
 * instance with ActivityTracker from creation until destroy. It also skips saving instance state
 * and logs every memory-trim level before passing it on.
 */
package com.belvatro.safe.uibase;

import android.app.ListActivity;
import android.os.Bundle;

import unnamed.ActivityTracker;
import unnamed.DebugLog;
import unnamed.AppInitializer;

public class AbstractListActivity extends ListActivity {
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so initialization is finished before the framework's
        // own creation work starts.
        AppInitializer.ensureInit();
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved.
    }
    
    protected void onDestroy() {
        ActivityTracker.unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void onTrimMemory(int level) {
        // The switch has only a default branch, so every level is logged and forwarded.
        switch (level){
        default:
            DebugLog.debug("gaojing", "onTrimMemory:"+ level);
            super.onTrimMemory(level);
            break;
        }
    }
    
}
