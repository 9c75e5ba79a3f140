package unnamed;

import android.content.Intent;

import com.belvatro.safe.pickproof.Pickproof1;
import com.belvatro.safe.view.BgPasswordView;

/** The gate's first pattern (pattern mode, nothing stored yet): stored, then the set-up guide opens. */
public class PatternListener implements OnPatternListener {
    private final BgPasswordView gate;

    public PatternListener(BgPasswordView gate) {
        this.gate = gate;
    }

    public boolean onPattern(String pattern) {
        AppPrefs.setPassword(gate, pattern, true);
        gate.startActivity(new Intent(gate, Pickproof1.class).putExtra("type", gate.getIntent().getIntExtra("type", 0)));
        gate.finish();
        return true;
    }

    public void onCancel() {
        BgPasswordView.finishGate(gate);
    }
}
