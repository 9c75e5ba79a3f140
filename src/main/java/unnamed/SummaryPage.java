package unnamed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.belvatro.safe.R;

/**
 * The statistics screen's summary page: the use of each month on each card and on Wi-Fi. With a
 * lock time (from the lock-screen notice) it is locked to the apps' use during that lock; tapping
 * an app there puts it on the statistics white list (AddNetBelieve).
 */
public class SummaryPage extends TabItem {
	private long lockTime;
	private SummaryCallback listener;
	private ArrayAdapter adapter;
	private final ArrayList packages = new ArrayList();
	private TextView header;

	public SummaryPage() {
	}

	public SummaryPage(long lockTime) {
		this.lockTime = lockTime;
	}

	public void setListener(SummaryCallback listener) {
		this.listener = listener;
	}

	public void setLockTime(long time) {
		if (time != lockTime) {
			lockTime = time;
			reload();
		}
	}

	public boolean isLocked() {
		return lockTime > 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.flow_summary_page, container, false);
		header = (TextView) root.findViewById(R.id.flow_summary_header);
		ListView list = (ListView) root.findViewById(R.id.flow_summary_list);
		adapter = new ArrayAdapter(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				if (isLocked() && position < packages.size()) {
					AppsNetMonitorDbUtils.getInstance(view.getContext()).addBelieveApp((String) packages.get(position));
					ToastUtil.showToast(view.getContext(), "\u5df2\u52a0\u5165\u7edf\u8ba1\u767d\u540d\u5355");
				}
			}
		});
		reload();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onPositionChanged(int position) {
		if (position == 1) reload();
	}

	/** Reads the months (or the lock's report) again. */
	public void reload() {
		if (adapter == null || getActivity() == null) return;
		adapter.clear();
		packages.clear();
		if (isLocked()) {
			header.setText("\u9501\u5c4f\u671f\u95f4\u5404\u8f6f\u4ef6\u7684\u6d41\u91cf\uff08\u70b9\u51fb\u52a0\u5165\u767d\u540d\u5355\uff09");
			Map flows = AppsNetMonitorDbUtils.getInstance(getActivity()).queryLockFlows(lockTime);
			PackageManager pm = getActivity().getPackageManager();
			for (Iterator it = flows.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				String label = (String) e.getKey();
				try {
					label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(label, 0)));
				} catch (PackageManager.NameNotFoundException ex) {
					// the package name stands for the app
				}
				packages.add(e.getKey());
				adapter.add(label + "  " + ToastUtil.formatFlow((Long) e.getValue()));
			}
		} else {
			header.setText("\u6bcf\u6708\u6d41\u91cf");
			FlowDataStore store = new FlowDataStore(getActivity());
			int[] types = AppPrefs.isDualSim(getActivity()) ? new int[] { 0, 100, FlowDataStore.WIFI } : new int[] { 0, FlowDataStore.WIFI };
			for (int type : types) {
				String name = type == FlowDataStore.WIFI ? "Wi-Fi" : type == 100 ? "\u5361\u4e8c" : "\u5361\u4e00";
				for (Object o : store.getMonths(type)) {
					Object[] m = (Object[]) o;
					adapter.add(m[0] + "  " + name + "  " + ToastUtil.formatFlow((Long) m[1] + (Long) m[2]));
				}
			}
		}
		adapter.notifyDataSetChanged();
		if (listener != null) listener.onLoaded(isLocked());
	}
}
