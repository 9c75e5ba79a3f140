package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvatro.safe.sms.view.RecipientEditor;

/** A tap on the recipient area between the chips puts the cursor into its input and opens the keyboard. */
public class RecipientContainerClickListener implements View.OnClickListener {
    private final RecipientEditor editor;

    public RecipientContainerClickListener(RecipientEditor editor) {
        this.editor = editor;
    }

    public void onClick(View v) {
        editor.inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) RecipientEditor.accessContext(editor)
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editor.inputView, 0);
        }
    }
}
