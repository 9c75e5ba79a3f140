/*
 * Lists the task types that can be added. Titles from a string array are paired by index with a
 * fixed list of icons, and each pair becomes a map that SimpleAdapter binds into the list. Item
 * clicks go to ItemClickListener. On resume, the screen closes itself once PlanDetailView.sActive
 * has been set.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ItemClickListener;
import unnamed.ActivityTracker;

public class PlanTaskAdd extends Activity {
    private MyTitleView titleView;
    /**
     * Filled from resources in onCreate before populateItems runs.
     */
    public String[] titles;
    
    private ListView listView;
    private List items;
    private SimpleAdapter adapter;
    
    /**
     * titles and items must both be set before this runs. titles[i] is paired with drawableIds[i],
     * and there are eight icons, so at most eight titles are allowed or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private void populateItems() {
    	// The list is cleared first so that a repeated call does not duplicate the rows.
    	items.clear();
    	
    	int drawableIds[] = {
    			  R.drawable.plan_msg, R.drawable.plan_dial,
    			  R.drawable.plan_clear, R.drawable.plan_flow,
    			  R.drawable.plan_deduct, R.drawable.plan_record,
    			  R.drawable.plan_take_photo, R.drawable.plan_close_seccard,
    			  };
    	for (int i = 0; i < titles.length; i++) {
    		Map item = new HashMap();
    		item.put("title", titles[i]);
    		item.put("image", drawableIds[i]);
    		
    		items.add(item);
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        
        setContentView(R.layout.plan_task_add);
                
        Resources res = getResources();
        titles = res.getStringArray(R.array.plan_task_items);
        
        titleView = new MyTitleView(this);
		titleView.setTitle(R.string.plan_teask_add_title);
		titleView.setSubtitleVisibility(View.VISIBLE);
		titleView.setSubtitle(R.string.plan_teask_add_message);

		listView = (ListView) findViewById(android.R.id.list);

		items = new ArrayList();
		populateItems();
		 
		// The "image" value is an int resource id, which SimpleAdapter sets into the ImageView at
		// R.id.icon. The "title" value fills R.id.title.
		adapter = new SimpleAdapter(this, items, R.layout.plan_task_item, new String[]{"image", "title"}, new int[] {R.id.icon, R.id.title});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.remove(this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Close this screen once the plan detail screen has set the flag
		if(PlanDetailView.sActive) {
			finish();
			// The flag is cleared after finish() so it closes this screen only once per setting.
			PlanDetailView.sActive = false;
		}
	}
}
