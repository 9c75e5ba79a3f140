package unnamed;

import android.widget.BaseAdapter;

/** A list screen's adapter as the process screen hands it on (NormalListAdapter is one). */
public abstract class BaseListAdapter extends BaseAdapter {
}
