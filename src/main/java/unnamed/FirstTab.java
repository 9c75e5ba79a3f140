package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.advancedtools.NumberCheckActivity;
import com.belvatro.safe.pickproof.PickproofView;

/**
 * The first tab of the number check: where a typed phone number is from. On the anti-theft screen
 * (PickproofView) the first tab is its status.
 */
public class FirstTab extends TabItem {
    private FrameLayout status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof PickproofView) {
            status = new FrameLayout(getActivity());
            return status;
        }
        if (!(getActivity() instanceof NumberCheckActivity)) {
            return null;
        }
        View view = inflater.inflate(R.layout.number_location_tab, container, false);
        final EditText number = (EditText) view.findViewById(R.id.number_location_input);
        final TextView result = (TextView) view.findViewById(R.id.number_location_result);
        view.findViewById(R.id.number_location_query).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String n = number.getText().toString().trim();
                if (n.length() < 3) {
                    result.setText(R.string.number_location_short);
                    return;
                }
                String location = ContactNameResolver.getInstance(getActivity()).getLocation(n);
                result.setText(location == null || location.length() == 0
                        ? getString(R.string.number_location_unknown) : n + "：" + location);
            }
        });
        return view;
    }

    /** The anti-theft status (the check-up's lines: on, password, safe phone, bound SIM, anti-uninstall), read anew each time the screen shows. */
    @Override
    public void onResume() {
        super.onResume();
        if (status != null) {
            status.removeAllViews();
            status.addView(new PickproofScanControl(getActivity(), R.layout.pickproof_status_tab).getView());
        }
    }
}
