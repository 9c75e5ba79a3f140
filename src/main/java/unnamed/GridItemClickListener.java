package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;
import com.belvatro.safe.vipcenter.secret.GridPicActivity;
import com.belvatro.safe.vipcenter.secret.GridSecretPicActivity;
import com.belvatro.safe.vipcenter.secret.ImageWatch;

import java.io.File;
import java.util.ArrayList;

/**
 * A cell tapped: in the secret picture box (GridSecretPicActivity) a picture opens in ImageWatch,
 * a video in a player, or in edit mode the cell's selection flips; in the album list
 * (GridPicActivity) the album opens in the media picker.
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
    private GridSecretPicActivity box;
    private GridPicActivity albums;

    public GridItemClickListener(GridSecretPicActivity box) {
        this.box = box;
    }

    public GridItemClickListener(GridPicActivity albums) {
        this.albums = albums;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (albums != null) {
            ArrayList list = GridPicActivity.isPictureModeFor(albums) ? GridPicActivity.getPictureList(albums) : GridPicActivity.getVideoList(albums);
            MediaGroup group = (MediaGroup) list.get(position);
            GridPicActivity.instance = new SharedState(group);
            Intent intent = new Intent(albums, GridItemActivity.class);
            intent.putExtra("type", GridPicActivity.getType(albums));
            intent.putExtra("mode", 99);
            intent.putExtra("albumId", group.id);
            albums.startActivityForResult(intent, 1);
            return;
        }
        FileItem2 item = (FileItem2) GridSecretPicActivity.getCurrentTree().valueAt(position);
        if (GridSecretPicActivity.isEditMode(box)) {
            item.checked = !item.checked;
            if (item.checked) GridSecretPicActivity.getSelectedItems(box).put(item.key, item.value);
            else GridSecretPicActivity.getSelectedItems(box).remove(item.key);
            GridSecretPicActivity.getAdapter(box).notifyDataSetChanged();
            GridSecretPicActivity.refreshSelectionCount(box);
        } else if (GridSecretPicActivity.isPictureModeOf(box)) {
            Intent intent = new Intent(box, ImageWatch.class);
            intent.putExtra("name", item.id);
            intent.putExtra("path", item.path);
            box.startActivityForResult(intent, 128);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(item.path)), FileScanner.getMimeType(new File(item.name)));
            ToastUtil.startActivitySafely(box, intent);
        }
    }
}
