package unnamed;

import android.view.View;

import com.belvatro.safe.backup.BackUpRegisterView;

/** Cancel of the code dialog: it closes. */
public class CodeCancelClickListener implements View.OnClickListener {
    private final BackUpRegisterView view;

    public CodeCancelClickListener(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dismissDialog(200);
    }
}
