package unnamed;

/** Hears the forced stop's overlay: the user cancelled the flow. */
public interface FlowViewListener {
    void onCancel();
}
