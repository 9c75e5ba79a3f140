package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofView5;

/** Save in the safe-phone dialog: the number is checked (the result comes to the screen's handler). */
public class SavePhoneClickListener implements View.OnClickListener {
    private final PickproofView5 screen;
    private final EditText phone;

    public SavePhoneClickListener(PickproofView5 screen, EditText phone) {
        this.screen = screen;
        this.phone = phone;
    }

    public void onClick(View v) {
        String number = phone.getText().toString().trim();
        if (number.length() == 0) {
            ToastUtil.showToast(screen.getApplicationContext(), R.string.secrect_enter_mobile_id);
        } else {
            PickproofView5.submitCode(screen, number);
        }
    }
}
