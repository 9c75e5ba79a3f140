package unnamed;

/**
 * Whether a service (by class name) is running: the same check as ServiceUtil, under the name the
 * revive service and the media receiver use.
 */
public class ServiceChecker extends ServiceUtil {
}
