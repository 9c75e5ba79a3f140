package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.mysorft.ApkInfoList;

/** The views of one row of the APK list, with the divider shown above the first installed APK. */
public class ApkViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView sizeText;
    public TextView versionText;
    public CheckBox checkBox;
    public TextView dividerText;
    public View arrowView;
    private ViewStub dividerStub;

    public ApkViewHolder(ApkInfoList owner, Object unused) {
    }

    public static ViewStub getDividerStub(ApkViewHolder holder) {
        return holder.dividerStub;
    }

    public static void setDividerStub(ApkViewHolder holder, ViewStub stub) {
        holder.dividerStub = stub;
    }
}
