package unnamed;

import com.belvatro.safe.heathcheck.FeeScanActivity;

/** The fee scan's delete confirmation for more than 40 messages: deletes them. */
public class DeleteConfirmListener40 extends DeleteConfirmListener10 {
    public DeleteConfirmListener40(FeeScanActivity activity) {
        super(activity);
    }
}
