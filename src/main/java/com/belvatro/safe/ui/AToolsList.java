/*
 * Shows a grid of tool entries and opens a separate screen for each tapped cell. ToolsAdapter gets
 * this activity both as its context and as the source of inflated cell views through inflateFrom.
 * The cell order the adapter produces therefore has to match the position numbers handled in
 * onItemClick.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.belvatro.safe.R;

import unnamed.ToolsAdapter;

public class AToolsList extends Activity implements AdapterView.OnItemClickListener {
	/* 定义我们的GridView引用 */
	GridView gridView;
	/* 定义ToolsAdapter引用 */
	ToolsAdapter adapter = null;

	/**
	 * Inflates the layout with no parent. The returned view carries no layout params from a
	 * container until the grid attaches it.
	 */
	private View inflateLayout(int ResourceId) {
		/* LayoutInflater用来找res/layout/下的xml布局文件，并且实例化 */
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		/* 把xml布局文件实例化为View对象 */
		return factory.inflate(ResourceId, null, false);
	}

	/* 供外部（适配器）实例化布局使用 */
	public static View inflateFrom(AToolsList list, int resourceId) {
		// This is a static entry point that takes the activity explicitly, so code outside the
		// class can inflate through the private helper.
		return list.inflateLayout(resourceId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_view);
		// 隐藏掉顶部的菜单条
		View titleView = findViewById(R.id.title_view);
		// Both the title bar container and the title text are hidden so the grid fills the screen.
		// These ids must exist in grid_view, or findViewById returns null and this line throws.
		titleView.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.main_title);
		title.setVisibility(View.GONE);

		// 获取引用
		gridView = (GridView) findViewById(R.id.myGrid);
		// 给gridview设置监听
		gridView.setOnItemClickListener(this);
		// 实例化ToolsAdapter(带上下文环境等参数)
		gridView.setAdapter(new ToolsAdapter(this, this));

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions 0 to 8 each start one screen, and any other position does nothing. Positions 6
		// and 7 open the same AutoStartList; they differ only in the "action" extra of 1 that case
		// 6 adds.
		switch (position) {
		case 0: {// 安全短信扫描 
			Intent intent = new Intent();
			intent.setClass(AToolsList.this, FeeSmsScanView.class);
			startActivity(intent);
			break;
		}
		case 1:// 计划任务管理
			Intent planTaskIntent = new Intent();
			planTaskIntent.setClass(AToolsList.this, PlanTaskView.class);
			startActivity(planTaskIntent);
			break;
		case 2:
			// 来电归属地查询
			Intent numberAreaIntent = new Intent();
			numberAreaIntent.setClass(AToolsList.this, NumberArea.class);
			startActivity(numberAreaIntent);
			break;
		case 3:
			// 常用号码
			Intent commonCodeIntent = new Intent();
			commonCodeIntent.setClassName(AToolsList.this, CommonCode.class.getName());
			startActivity(commonCodeIntent);
			break;
		case 4:
			// 网络电话
			Intent ipCallIntent = new Intent();
			ipCallIntent.setClass(AToolsList.this, IpCallSetting.class);
			startActivity(ipCallIntent);
			break;
		case 5: {
			// 锁屏密码
			final Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.setClass(AToolsList.this, BgPasswordView.class);
			startActivity(intent);
			break;
		}
		case 6: {
			// 关闭开机自启动
			final Intent intent = new Intent();
			intent.setClass(AToolsList.this, AutoStartList.class);
			intent.putExtra("action", 1);
			startActivity(intent);
			break;
		}
		case 7: {
			// 开机自启动管理
			final Intent intent = new Intent();
			intent.setClass(AToolsList.this, AutoStartList.class);
			startActivity(intent);
			break;
		}
		case 8: {
			// 任务管理
			final Intent intent = new Intent();
			intent.setClass(AToolsList.this, TaskView.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

}
