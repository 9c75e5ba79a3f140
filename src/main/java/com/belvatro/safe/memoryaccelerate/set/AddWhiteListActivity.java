/*
 * Lets the user choose apps from a list passed in the "AddWhiteList" intent extra and adds the
 * chosen ones to WhiteListManager. onCreate builds the views, then reads the candidates and posts
 * message 0 to the handler. The list gets its rows from candidates by position, and each row gets
 * a click listener holding its own AppInfo. addToWhiteList reads selectedSet, which is exposed
 * through getSelectedSet. The image fetcher is paused in onPause and resumed in onResume.
 */
package com.belvatro.safe.memoryaccelerate.set;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;
import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;
import com.belvatro.safe.view.widget.LoadingDotView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AddWhiteBackListener;
import unnamed.AddWhiteConfirmListener;
import unnamed.AddWhiteItemClickListener;
import unnamed.AddWhiteListHandler;
import unnamed.IconCacheKeyBuilder;
import unnamed.ItemViewHolder2;
import unnamed.ListHelper;
import unnamed.ToastUtil;
import unnamed.WhiteItem;
import unnamed.WhiteListManager;

public class AddWhiteListActivity extends BaseNormalAdapterListActivity {
	private MyTitleView	titleView;

	private View		emptyView;
	private TextView	emptyTxt;
	private LoadingDotView	loading;
	private View footerView;
	private Button	confirm;
	/**
	 * Null when the intent lacks the "AddWhiteList" extra, since getParcelableArrayListExtra
	 * returns null then.
	 */
	private ArrayList candidates;

	/**
	 * A set, so an app put in twice (equal by equals) is added to the white list once.
	 */
	private HashSet selectedSet = new HashSet();

	private Handler handler = new AddWhiteListHandler(this);

	@Override
	protected View getItemView(Object item, View view,int position) {

		return bindItem((AppInfo) item, view, position);

	}

	/**
	 * The holder is built and stored as the view's tag only for a new view; recycled views get it
	 * back from the tag. Row data comes from candidates.get(position), while the icon key uses the
	 * item argument's pname.
	 */
	protected View bindItem(AppInfo item, View view, int position) {
		ItemViewHolder2 holder;
		if (view == null) {
			holder = new ItemViewHolder2(null);
			view = getLayoutInflater().inflate(R.layout.whitelist_add_item, null);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_click_id);
			holder.titleText = (TextView) view.findViewById(R.id.item_title);
			holder.titleText.setMaxWidth(ToastUtil.dipToPx(this, 130.0F));
			holder.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
			holder.iconView = (ImageView) view.findViewById(R.id.item_img);

			view.setTag(holder);
		} else {
			holder = (ItemViewHolder2) view.getTag();
		}
		// An out-of-range position returns the view unbound, so a recycled view keeps whatever it
		// showed before.
		if (position < 0 || position >= candidates.size()) {
			return view;
		}
		AppInfo app = (AppInfo) candidates.get(position);
		holder.checkBox.setChecked(app.isChecked());
		holder.titleText.setText(app.loadLabel(null));
		String key = IconCacheKeyBuilder.build(AddWhiteListActivity.class.getSimpleName(), 3, item.pname);
		imageFetcher.loadImage(key, holder.iconView);

		holder.itemLayout.setTag(holder);

		// A new listener on each bind ties the click to the app now at this position.
		holder.itemLayout.setOnClickListener(new AddWhiteItemClickListener(this, app));

		return view;
	}




	@Override
	protected View findListView() {
		return findViewById(android.R.id.list);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.whitelist;
	}

	@Override
	protected List getItems() {
		return candidates;
	}

	@Override
	protected void initViews() {
		titleView = (MyTitleView) findViewById(R.id.optimize_myTitleView_appool);
		titleView.setHighlighted(new AddWhiteBackListener(this), false);
		emptyView = findViewById(R.id.white_list_hint);
		emptyTxt = (TextView) emptyView.findViewById(R.id.test_empty_txt);
		titleView.setTitleResource(R.string.accerlate_add_white_list);

		loading = (LoadingDotView) findViewById(R.id.loading_dot);
		// listView is touched only after this superclass call.
		super.initViews();

		footerView = (LinearLayout) findViewById(R.id.Button_Layout);
		footerView.setVisibility(View.VISIBLE);
		confirm = (Button)findViewById(R.id.Enter_Button);
		((Button) findViewById(R.id.Finish_Button)).setVisibility(View.GONE);
		confirm.setText("确定");
		confirm.setOnClickListener(new AddWhiteConfirmListener(this));


		listView.setVisibility(View.VISIBLE);
		// Row clicks are handled by the per-row listener from bindItem, not by the list.
		listView.setOnItemClickListener(null);

		initImageFetcher(AddWhiteListActivity.class.getSimpleName(), R.drawable.optimize_app_default);

		loading.setLoading(View.GONE);
	}

	/**
	 * The set is copied to a list first, and null entries are skipped. Each app is added with flag
	 * 1, while WhiteListActivity's seeding uses 0. The activity finishes even when nothing is
	 * selected: an empty set adds nothing and just closes.
	 */
	public void addToWhiteList() {
		
		WhiteListManager whiteListManager = WhiteListManager.getInstance(this);
		ArrayList selected = new ArrayList(selectedSet);
		for(int i=0;i<selected.size();i++){
			AppInfo appinfo = (AppInfo) selected.get(i);
			if(appinfo!=null){
				whiteListManager.add(new WhiteItem(appinfo.loadLabel(null), appinfo.pname, 1));
			}
		}
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist before candidates is assigned, and message 0 is posted only after candidates
		// is set.
		initViews();
		candidates = getIntent()
				.getParcelableArrayListExtra("AddWhiteList");
		handler.sendEmptyMessage(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages so none runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		recycleResources();
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageFetcher.setPauseWork(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageFetcher.setPauseWork(true);
		imageFetcher.flushCache();
	}

	public static ArrayList getCandidates(AddWhiteListActivity addWhiteListActivity) {
		return addWhiteListActivity.candidates;
	}

	public static View getFooterView(AddWhiteListActivity addWhiteListActivity) {
		return addWhiteListActivity.footerView;
	}

	public static ListHelper adapterOf(AddWhiteListActivity addWhiteListActivity) {

		return addWhiteListActivity.getListHelper();

	}

	public static HashSet getSelectedSet(AddWhiteListActivity addWhiteListActivity) {

		return addWhiteListActivity.selectedSet;

	}


}
