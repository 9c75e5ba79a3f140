package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;

/** The cells of the secret picture box (GridSecretPicActivity): a thumbnail (a picture) or the name (a video), and a check box in edit mode. */
public class FileGridAdapter extends BaseAdapter {
    private final GridSecretPicActivity activity;

    public FileGridAdapter(GridSecretPicActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        FileTree tree = GridSecretPicActivity.getCurrentTree();
        return tree == null ? 0 : tree.size();
    }

    public Object getItem(int position) {
        return GridSecretPicActivity.getCurrentTree().valueAt(position);
    }

    public long getItemId(int position) {
        return GridSecretPicActivity.getCurrentTree().keyAt(position);
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = activity.getLayoutInflater().inflate(R.layout.vip_secret_grid_cell, parent, false);
        FileItem2 item = (FileItem2) getItem(position);
        ImageView image = (ImageView) view.findViewById(R.id.secret_cell_image);
        TextView name = (TextView) view.findViewById(R.id.secret_cell_name);
        boolean picture = GridSecretPicActivity.isPictureModeOf(activity);
        Bitmap thumb = picture && (activity.scrollListener == null || !activity.scrollListener.flinging) ? SecretDirectory.loadBitmap(true, item.id) : null;
        if (thumb != null) image.setImageBitmap(thumb);
        else image.setImageResource(picture ? R.drawable.vip_picture : R.drawable.vip_video);
        name.setText(item.name);
        name.setVisibility(picture ? View.GONE : View.VISIBLE);
        CheckBox box = (CheckBox) view.findViewById(R.id.secret_cell_check);
        box.setVisibility(GridSecretPicActivity.isEditMode(activity) ? View.VISIBLE : View.GONE);
        box.setChecked(item.checked);
        return view;
    }
}
