/*
 * Shows a loading dialog while FlowInfoLoader runs on a new thread, then either a result view or
 * an empty view. onCreate reads the sim2 flag, wires the views and adapter, and seeds the two
 * texts with no-data strings before starting the loader. The static accessors let the helper
 * classes read simTwo and the shared items list, and store the two texts and two sums.
 * doShowResult closes the dialog and picks the view from whether items is empty.
 */
package com.belvatro.safe.flowwatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.AbstractActivity;

import java.util.ArrayList;

import unnamed.LoadingDialog;
import unnamed.StatisticsReporter;
import unnamed.FlowInfoHandler;
import unnamed.FlowInfoTitleListener;
import unnamed.FlowInfoLoader;
import unnamed.FlowInfoTask;
import unnamed.FlowInfoAdapter;

public class FlowInfoActivity extends AbstractActivity {

	private MyTitleView titleView;
	private LinearLayout contentLayout;
	private TextView primaryText;
	private TextView secondaryText;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	private ListView listView;
	private FlowInfoAdapter adapter;

	/**
	 * The single list handed out by getItems; whether it is empty when doShowResult runs decides
	 * which view appears.
	 */
	private ArrayList items = new ArrayList();
	
	private boolean simTwo;
	private String primaryValue;
	private String secondaryValue;
	
	private float sumFlowA;
	private float sumFlowB;
	
	private LoadingDialog loadingDialog;
	
	private Context context;
	
	private FlowInfoTask refreshTask;
	
	private Handler uiHandler = new FlowInfoHandler(this);

	// accessors used by the loader, handler and adapter classes

	public static boolean isSimTwo(FlowInfoActivity activity) {
		return activity.simTwo;
	}

	public static ArrayList getItems(FlowInfoActivity activity) {
		return activity.items;
	}

	/**
	 * Stores both texts and both sums in one call.
	 */
	public static void setValues(FlowInfoActivity activity, String primary, String secondary, float sumA, float sumB) {
		activity.primaryValue = primary;
		activity.secondaryValue = secondary;
		activity.sumFlowA = sumA;
		activity.sumFlowB = sumB;
	}

	public static Handler getHandler(FlowInfoActivity activity) {
		return activity.uiHandler;
	}

	/** The loader is done: the result shows, or the empty view when there is no use. */
	public static void doShowResult(FlowInfoActivity activity) {
		activity.loadingDialog.dismiss();
		if (activity.items.isEmpty()) {
			// If setValues was never called, this is still the no_data_detail text set in
			// onCreate.
			activity.emptyText.setText(activity.secondaryValue);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.GONE);
		} else {
			activity.showResult();
		}
	}

	// 显示统计结果
	private void showResult() {
		contentLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		primaryText.setText(primaryValue);
		secondaryText.setText(secondaryValue);
		// Tells the adapter that the shared items list has been filled.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flow_info);

		context = this;

		if (getIntent() != null) {
			// Defaults to false when the extra is missing.
			simTwo = getIntent().getBooleanExtra("sim2", false);
		}

		titleView = (MyTitleView) findViewById(R.id.tv_title);
		titleView.setTitleResource(R.string.flow_info);
		titleView.setBackClickListener(new FlowInfoTitleListener(this));

		contentLayout = (LinearLayout) findViewById(R.id.ll_flow_info);
		primaryText = (TextView) findViewById(R.id.tv_primary);
		secondaryText = (TextView) findViewById(R.id.tv_secondary);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_view);
		emptyText = (TextView) findViewById(R.id.tv_empty_tip);
		listView = (ListView) findViewById(R.id.lv_content);

		adapter = new FlowInfoAdapter(this, null);
		listView.setAdapter(adapter);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.setLoadingText(getString(R.string.statistical_data));
		loadingDialog.show();

		// Set before the loader starts, so doShowResult has text to show even if setValues never
		// runs.
		primaryValue = getString(R.string.no_data);
		secondaryValue = getString(R.string.no_data_detail);

		// Started only after the dialog is showing and the defaults are set, since doShowResult
		// dismisses that dialog and shows these values.
		new Thread(new FlowInfoLoader(this)).start();
		StatisticsReporter.onEvent(context, "lljk_15");
	}

}
