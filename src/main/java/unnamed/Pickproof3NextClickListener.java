package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.Pickproof3;

/**
 * The safe phone typed on the last set-up page: a valid number is saved and, the password being
 * set, anti-theft is on; an invalid one is refused.
 */
public class Pickproof3NextClickListener implements View.OnClickListener {
    private final Pickproof3 page;

    public Pickproof3NextClickListener(Pickproof3 page) {
        this.page = page;
    }

    public void onClick(View v) {
        String phone = NumberNormalizer.normalize(Pickproof3.getPhoneEdit(page).getText().trim());
        if (!ContactNameResolver.getInstance(page).isValidPhoneNumber(phone)) {
            ToastUtil.showToast(page.getApplicationContext(), R.string.secrect_enter_mobile_id);
            return;
        }
        Pickproof3SkipClickListener.finishSetup(page, phone);
    }
}
