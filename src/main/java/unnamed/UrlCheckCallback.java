package unnamed;

/**
 * Where the cloud's URL verdict arrives: status 101 with the answer's JSON ("level" above 0 is
 * dangerous, "desc" says why), 401 when no verdict could be had.
 */
public interface UrlCheckCallback {
    void handleServerResult(int status, String description);
}
