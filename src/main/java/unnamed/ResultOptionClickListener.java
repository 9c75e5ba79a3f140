package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.belvatro.safe.optimize.SystemOptimize;

/** A tap on the result option's row flips its check box. */
public class ResultOptionClickListener implements View.OnClickListener {
    private final CheckBox checkBox;

    public ResultOptionClickListener(SystemOptimize optimize, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.toggle();
    }
}
