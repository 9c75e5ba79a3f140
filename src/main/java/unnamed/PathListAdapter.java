package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.belvatro.safe.optimize.SystemDeepClean;

/** The folders of an item, one text row each. */
public class PathListAdapter extends ArrayAdapter {
    public PathListAdapter(Context context, SystemDeepClean clean, int layout, int textViewId, String[] paths) {
        super(context, layout, textViewId, paths);
    }
}
