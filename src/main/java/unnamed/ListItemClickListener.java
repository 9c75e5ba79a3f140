package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.uibase.BaseNormalAdapterListActivity;

/** A row click of an (older) BaseNormalAdapterListActivity goes to its onItemAction with the row's item. */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseNormalAdapterListActivity activity;

    public ListItemClickListener(BaseNormalAdapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        BaseNormalAdapterListActivity.actionOf(activity, parent.getItemAtPosition(position), row, view);
    }
}
