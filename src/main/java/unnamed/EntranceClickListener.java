package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.main.MainPageActivity;
import com.belvatro.safe.main.NewGuide;

/**
 * Leaves the guide for the main screen, which then knows it comes from the guide.
 */
public class EntranceClickListener implements View.OnClickListener {

    private final NewGuide guide;

    public EntranceClickListener(NewGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        if (!NewGuide.getAgreeCheckBox(guide).isChecked()) {
            return;
        }
        AppPrefs.setGuideShown(guide, true);
        Intent intent = new Intent(guide, MainPageActivity.class);
        intent.putExtra("from_new_guide", true);
        guide.startActivity(intent);
        guide.finish();
    }
}
