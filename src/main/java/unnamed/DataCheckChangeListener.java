package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.view.CommonConfirm;

/** The leftover-data pop-up's box: whether the app's own data files go too. */
public class DataCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CommonConfirm confirm;

    public DataCheckChangeListener(CommonConfirm confirm) {
        this.confirm = confirm;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        CommonConfirm.setDeleteChecked(confirm, isChecked);
    }
}
