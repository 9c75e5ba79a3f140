package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

/** The fee scan's delete confirmation (more than 40) declined: see DeleteCancelListener10. */
public class DeleteCancelListener40 extends DeleteCancelListener10 {
    public DeleteCancelListener40(FeeScanActivity activity) {
        super(activity);
    }
}
