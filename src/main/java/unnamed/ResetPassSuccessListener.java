package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.backup.BackUpLoginView;
import com.belvatro.safe.backup.BackUpResetPassView;

/** OK of "password reset": the login screen opens in its place. */
public class ResetPassSuccessListener implements DialogInterface.OnClickListener {
    private final BackUpResetPassView view;

    public ResetPassSuccessListener(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.startActivity(new Intent(view, BackUpLoginView.class));
        view.finish();
    }
}
