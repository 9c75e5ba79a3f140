package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belvatro.safe.pickproof.Pickproof1;
import com.belvatro.safe.view.BgPasswordView;

/** The anti-theft gate's "no password yet" dialog: its button opens the set-up guide (Pickproof1). */
public class PositiveListener implements DialogInterface.OnClickListener {
    private final BgPasswordView gate;

    public PositiveListener(BgPasswordView gate) {
        this.gate = gate;
    }

    public void onClick(DialogInterface dialog, int which) {
        gate.startActivity(new Intent(gate, Pickproof1.class).putExtra("type", gate.getIntent().getIntExtra("type", 0)));
        gate.finish();
    }
}
