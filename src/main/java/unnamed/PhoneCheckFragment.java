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
import com.belvatro.safe.advancedtools.RunningStateDetectionActivity;
import com.belvatro.safe.advancedtools.SDCardWriteReadTest;

/** The phone check tab: the running state check and the storage card speed test. */
public class PhoneCheckFragment extends TabItem {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.newyear_sms_item, new String[] {
                getString(R.string.advanced_tools_item_1_txt), getString(R.string.flash_storage_test) }));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                startActivity(new Intent(getActivity(),
                        position == 0 ? RunningStateDetectionActivity.class : SDCardWriteReadTest.class));
            }
        });
        return list;
    }
}
