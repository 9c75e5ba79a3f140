package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.CommonCodeListActivity;
import com.belvatro.safe.advancedtools.NumberCheckActivity;

import java.util.ArrayList;
import java.util.List;

/** The second tab of the number check: the groups of common service numbers. */
public class SecondTab extends TabItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!(getActivity() instanceof NumberCheckActivity)) {
            return null;
        }
        ListView list = new ListView(getActivity());
        List modules = ContactNameResolver.getInstance(getActivity()).getModules();
        ArrayList<String> names = new ArrayList<String>();
        for (Object module : modules) {
            names.add(((ModuleInfo) module).name);
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.newyear_sms_item, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                startActivity(new Intent(getActivity(), CommonCodeListActivity.class).putExtra("index", position));
            }
        });
        return list;
    }
}
