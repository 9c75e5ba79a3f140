package unnamed;

import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;

/** The overlay's cancel: the accessibility service ends its flow. */
public class FlowViewCallback implements FlowViewListener {
    private final SleepAccessibilityService service;

    public FlowViewCallback(SleepAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onCancel() {
        SleepAccessibilityService.dismissFlowView(service, "cancel");
    }
}
