package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.LockListView;

/** The lock list's refresh button: the installed apps are read again. */
public class LockListRefreshListener implements View.OnClickListener {
    private final LockListView view;

    public LockListRefreshListener(LockListView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.itemList.clear();
        if (view.adapter != null) view.adapter.notifyDataSetChanged();
        view.loadingDialog = LoadingDialog.show(view, null, view.getString(com.belvatro.safe.R.string.load_package_name));
        new LoadAppsThread(view).start();
    }
}
