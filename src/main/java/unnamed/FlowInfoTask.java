package unnamed;

/** The card detail screen's refresh task field; the screen loads once (FlowInfoLoader) and runs none. */
public class FlowInfoTask {
}
