package unnamed;

/** Where a worker hands a server's answer: the action's id and the answer's JSON. */
public interface MessageSink {
    void postResult(int actionId, String json);
}
