package unnamed;

/** A component that registers with SafeManagerService.addListener to follow the service. */
public interface StateListener {
}
