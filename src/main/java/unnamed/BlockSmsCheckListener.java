package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The set-up guide's "block harassing SMS" box, saved as it changes.
 */
public class BlockSmsCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final MainActivity activity;
    private final CheckBox box;

    public BlockSmsCheckListener(MainActivity activity, CheckBox box) {
        this.activity = activity;
        this.box = box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        GuideStateChecker.setBlockSms(activity, box.isChecked());
    }
}
