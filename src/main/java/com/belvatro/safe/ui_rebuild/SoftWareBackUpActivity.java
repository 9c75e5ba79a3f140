/*
 * Lists eight fixed app entries for backup, each a map holding a "title" and a "statue" flag of
 * "1" for selected or "0" for not. Both buttons route to onClick. The start button only reports
 * whether any entry is flagged. The select-all button rewrites every flag in items, asks the
 * adapter to redraw, and flips allSelected so the next press does the opposite.
 */
package com.belvatro.safe.ui_rebuild;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.belvatro.safe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppListAdapter;
import unnamed.ActivityTracker;

public class SoftWareBackUpActivity extends Activity implements View.OnClickListener{
    
    MyTitleView titleView;
    Button selectAllButton;
    public ArrayList items;
    public LayoutInflater inflater;
    AppListAdapter adapter;
    /**
     * True means the next select-all press marks every entry "1"; it starts true to match the
     * initial "全选" label.
     */
    boolean allSelected=true;
    /**
     * Stops at the first entry whose flag is "1" and returns false for an empty list. Every map
     * needs a "statue" key, or equals is called on null.
     */
    private boolean hasSelectedItem(){
        boolean flag=false;
        for(int i=0;i<items.size();i++){
            Map map=(Map)items.get(i);
            String key="statue";
            if(map.get(key).equals("1")){
                flag=true;
                break;
            }
        }
        return flag;
    }
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start_select:
                // With the initial data, entries 1, 3, 5 and 6 are "1", so the first press shows
                // "开始备份".
                if(!hasSelectedItem()){
                    Toast.makeText(this, "未选中", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, "开始备份", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.select_all:
               
                // The toggle ignores the current mix of flags. Starting from 1,0,1,0,1,1,0,0, the
                // first press sets all eight to "1" and shows "取消". The second press sets all
                // eight to "0" and shows "全选".
                if(allSelected){
                    for(int i=0;i<items.size();i++){
                        Map map=(Map)items.get(i);
                        String key="statue";
                        map.put(key, "1");
                    }
                    // The maps were changed in place, so the list only redraws after this
                    // notification.
                    adapter.notifyDataSetChanged();
                    selectAllButton.setText("取消");
                    allSelected=false;
                }else{
                    for(int i=0;i<items.size();i++){
                        Map map=(Map)items.get(i);
                        String key="statue";
                        map.put(key, "0");
                    }
                    adapter.notifyDataSetChanged();
                    selectAllButton.setText("全选");
                    allSelected=true;
                }
                break;
        }
        
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActivityTracker.add(this);
        
        setContentView(R.layout.soft_backup);
        
       
        titleView=new MyTitleView(this);
        titleView.setTitle("软件管理");
       
       
        
        Button startDoSelect=(Button) findViewById(R.id.start_select);
        startDoSelect.setOnClickListener(this);
        
        selectAllButton=(Button) findViewById(R.id.select_all);
        selectAllButton.setText("全选");
        selectAllButton.setOnClickListener(this);
        
        // The inflater is fetched only if it has not already been set.
        if(inflater==null)
            inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // The ListView is looked up inside the R.id.content container rather than across the whole
        // window.
        ListView listView=(ListView) findViewById(R.id.content).findViewById(android.R.id.list);
        
        items=new ArrayList();
        
        // Every entry uses the same two keys, "title" and "statue"; the select and scan code reads
        // only "statue".
        Map map=new HashMap();
        String key="title";
        String keyStatue="statue";
        map.put(key, "安全管家");
        map.put(keyStatue, "1");
        items.add(map);
        
        Map map2=new HashMap();
        map2.put(key, "UC浏览器");
        map2.put(keyStatue, "0");
        items.add(map2);
        
        Map map3=new HashMap();
        map3.put(key, "QQ");
        map3.put(keyStatue, "1");
        items.add(map3);
        
        Map map4=new HashMap();
        map4.put(key, "微信");
        map4.put(keyStatue, "0");
        items.add(map4);
        
        Map map5=new HashMap();
        map5.put(key, "文件管理器");
        map5.put(keyStatue, "1");
        items.add(map5);
        
        Map map6=new HashMap();
        map6.put(key, "输入法");
        map6.put(keyStatue, "1");
        items.add(map6);
        
        Map map7=new HashMap();
        map7.put(key, "wifi连接器");
        map7.put(keyStatue, "0");
        items.add(map7);
        
        Map map8=new HashMap();
        map8.put(key, "审议王座");
        map8.put(keyStatue, "0");
        items.add(map8);
        
        // Created after items is filled, and given only the activity.
        adapter=new AppListAdapter(this);

        listView.setAdapter(adapter);
        
       
    }
    
    protected void onDestroy() {
        super.onDestroy();
        
        ActivityTracker.remove(this);
    }
}
