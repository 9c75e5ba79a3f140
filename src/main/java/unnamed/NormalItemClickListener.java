package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.uibase.list.BaseNormalAdapterListActivity;

/** A row click of a BaseNormalAdapterListActivity goes to its onItemClick with the row's item. */
public class NormalItemClickListener implements AdapterView.OnItemClickListener {
    private final BaseNormalAdapterListActivity activity;

    public NormalItemClickListener(BaseNormalAdapterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int row = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        BaseNormalAdapterListActivity.clickOf(activity, parent.getItemAtPosition(position), row, view);
    }
}
