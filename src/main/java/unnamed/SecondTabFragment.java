package unnamed;

import com.belvatro.safe.R;

/** The notification manager's second tab: the blocked apps, with the allow button. */
public class SecondTabFragment extends FirstTabFragment {
    public SecondTabFragment() {
        super(R.string.noti_allow, R.string.noti_empty_blocked);
    }
}
