package unnamed;

import android.app.AlertDialog;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.main.NewGuide;

/**
 * A tap on the agreement line shows the licence agreement.
 */
public class AgreementClickSpan extends ClickableSpan {

    private final NewGuide guide;

    public AgreementClickSpan(NewGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View widget) {
        new AlertDialog.Builder(guide)
                .setTitle(R.string.guide_agreement_title)
                .setMessage(R.string.guide_agreement_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
