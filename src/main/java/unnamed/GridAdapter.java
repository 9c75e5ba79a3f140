package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.secret.GridItemActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/** The media picker's cells (GridItemActivity): each picture or video with its selection box; a tap flips it. */
public class GridAdapter extends BaseAdapter {
    private final GridItemActivity activity;

    public GridAdapter(GridItemActivity activity) {
        this.activity = activity;
    }

    private ArrayList items() {
        ArrayList items = GridItemActivity.getMediaItems();
        return items == null ? new ArrayList() : items;
    }

    public int getCount() {
        return items().size();
    }

    public Object getItem(int position) {
        return items().get(position);
    }

    public long getItemId(int position) {
        return ((MediaItem) getItem(position)).id;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = GridItemActivity.getInflater(activity).inflate(R.layout.vip_secret_grid_cell, parent, false);
        final MediaItem item = (MediaItem) getItem(position);
        boolean picture = GridItemActivity.isPictureMode(activity);
        ImageView image = (ImageView) view.findViewById(R.id.secret_cell_image);
        Bitmap thumb = null;
        if (picture) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 8;
            thumb = BitmapFactory.decodeFile(item.path, o);
        }
        if (thumb != null) image.setImageBitmap(thumb);
        else image.setImageResource(picture ? R.drawable.vip_picture : R.drawable.vip_video);
        TextView name = (TextView) view.findViewById(R.id.secret_cell_name);
        name.setText(new File(item.path).getName());
        name.setVisibility(picture ? View.GONE : View.VISIBLE);
        final CheckBox box = (CheckBox) view.findViewById(R.id.secret_cell_check);
        box.setVisibility(View.VISIBLE);
        box.setChecked(item.selected);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                item.selected = !item.selected;
                box.setChecked(item.selected);
                HashMap selected = GridItemActivity.getSelectedMap(activity);
                if (item.selected) selected.put(String.valueOf(item.id), item.path);
                else selected.remove(String.valueOf(item.id));
            }
        });
        return view;
    }
}
