package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.main.NewGuide;

/**
 * The guide can be left only with the licence agreed.
 */
public class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final NewGuide guide;

    public AgreeCheckedChangeListener(NewGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        NewGuide.getSkipButton(guide).setEnabled(checked);
    }
}
