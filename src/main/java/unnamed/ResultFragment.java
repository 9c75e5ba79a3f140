package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvatro.coreservice.safe.Trojan;
import com.belvatro.coreservice.safe.TrojansCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown under the scan progress: the viruses and risks found so far, refreshed every second.
 */
public class ResultFragment extends Fragment implements Runnable {
    private final Handler handler = new Handler();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        run();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(this);
        super.onPause();
    }

    @Override
    public void run() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        TrojansCenter center = TrojansCenter.getInstance(getActivity());
        adapter.clear();
        add(center.getTrojanList(), "【病毒】");
        add(center.getDangerList(), "【风险】");
        handler.postDelayed(this, 1000);
    }

    private void add(List list, String kind) {
        for (Object o : list) {
            Trojan t = (Trojan) o;
            adapter.add(kind + (t.mName == null || t.mName.length() == 0 ? t.mPname : t.mName) + "  " + t.mSpiteList);
        }
    }
}
