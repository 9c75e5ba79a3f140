package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.secret.GridPicActivity;

import java.util.ArrayList;

/** The album list's cells (GridPicActivity): the first picture as cover, the album's name and count. */
public class PictureAdapter extends BaseAdapter {
    private final GridPicActivity activity;

    public PictureAdapter(GridPicActivity activity) {
        this.activity = activity;
    }

    private ArrayList list() {
        return GridPicActivity.isPictureModeFor(activity) ? GridPicActivity.getPictureList(activity) : GridPicActivity.getVideoList(activity);
    }

    public int getCount() {
        return list().size();
    }

    public Object getItem(int position) {
        return list().get(position);
    }

    public long getItemId(int position) {
        return ((MediaGroup) getItem(position)).id;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = GridPicActivity.getInflater(activity).inflate(R.layout.vip_secret_grid_cell, parent, false);
        boolean picture = GridPicActivity.isPictureModeFor(activity);
        MediaGroup group = (MediaGroup) getItem(position);
        ImageView image = (ImageView) view.findViewById(R.id.secret_cell_image);
        Bitmap cover = null;
        if (picture && group.cover(true) != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 8;
            cover = BitmapFactory.decodeFile(group.cover(true), o);
        }
        if (cover != null) image.setImageBitmap(cover);
        else image.setImageResource(picture ? R.drawable.vip_picture : R.drawable.vip_video);
        TextView name = (TextView) view.findViewById(R.id.secret_cell_name);
        name.setVisibility(View.VISIBLE);
        name.setText(group.name + "(" + group.getItems(picture).size() + ")");
        view.findViewById(R.id.secret_cell_check).setVisibility(View.GONE);
        return view;
    }
}
