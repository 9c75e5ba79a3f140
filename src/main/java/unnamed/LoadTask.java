package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridPicActivity;

import java.util.ArrayList;

/** Lists the albums of pictures or videos for the album list (GridPicActivity), then shows them on its handler's thread. */
public class LoadTask implements Runnable {
    private final GridPicActivity activity;

    public LoadTask(GridPicActivity activity) {
        this.activity = activity;
    }

    public void run() {
        GridPicActivity.setLoading(activity, true);
        boolean picture = GridPicActivity.isPictureModeFor(activity);
        ArrayList<MediaGroup> albums = FileScanner.albums(activity, picture);
        final ArrayList list = picture ? GridPicActivity.getPictureList(activity) : GridPicActivity.getVideoList(activity);
        GridPicActivity.getHandler(activity).post(new Runnable() {
            public void run() {
                GridPicActivity.setLoading(activity, false);
                if (GridPicActivity.isDestroyed(activity)) return;
                list.clear();
                list.addAll(albums);
                LoadingDialog p = GridPicActivity.getProgressDialog(activity);
                if (p != null && p.isShowing()) p.dismiss();
                if (GridPicActivity.getAdapter(activity) == null) {
                    GridPicActivity.getGridView(activity).setAdapter(GridPicActivity.setAdapter(activity, new PictureAdapter(activity)));
                } else {
                    GridPicActivity.getAdapter(activity).notifyDataSetChanged();
                }
                GridPicActivity.getEmptyView(activity).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
