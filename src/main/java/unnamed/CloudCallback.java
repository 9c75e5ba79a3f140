package unnamed;

import java.io.File;

/**
 * Receives the outcome of a CloudRequester's requests and icon downloads.
 */
public interface CloudCallback {
    void handleCloudSqlStart();

    Object handleCloudSqlResponse(String response);

    void handleCloudSqlError(String message);

    void onIconDownloaded(AppItem appItem, File file);
}
