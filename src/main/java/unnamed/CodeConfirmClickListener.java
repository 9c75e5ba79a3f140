package unnamed;

import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpRegisterView;

/** OK of the code dialog: the code typed must be the one sent; then the registration goes to the server. */
public class CodeConfirmClickListener implements View.OnClickListener {
    private final BackUpRegisterView view;
    private final EditText code;

    public CodeConfirmClickListener(BackUpRegisterView view, EditText code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        if (!code.getText().toString().trim().equals(BackUpRegisterView.getVerificationCode(view))) {
            ToastUtil.showToast(view, R.string.backup_code_wrong);
            return;
        }
        BackUpRegisterView.setTypeState(view, 0);
        code.setText("");
        view.dismissDialog(200);
        BackUpRegisterView.startVerifyCode(view);
    }
}
