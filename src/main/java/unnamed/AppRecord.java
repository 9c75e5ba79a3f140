package unnamed;

import android.database.Cursor;

import java.io.File;

/**
 * One download of the download manager (a row of the agjDownloads provider). Its state
 * ("control"): 0 new, 1 waiting, 4 complete, -1 failed, -2 not downloadable; its HTTP status is
 * kept apart.
 */
public class AppRecord {
    private long id;
    private String url;
    private String savePath;
    private String fileName;
    private String method;
    private int state;
    private int httpStatus;
    private long currentBytes;
    private long totalBytes;
    private String etag;
    private String cookie;
    private String userAgent;
    private String referer;
    private String mimeType;
    private int numFailed;
    private int maxFailed;
    private String packageName;

    public AppRecord(Cursor c) {
        id = c.getLong(c.getColumnIndexOrThrow("_id"));
        url = string(c, "uri");
        savePath = string(c, "savepath");
        fileName = string(c, "hint");
        method = string(c, "method");
        state = number(c, "control");
        httpStatus = number(c, "status");
        currentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        totalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        etag = string(c, "etag");
        cookie = string(c, "cookie");
        userAgent = string(c, "useragent");
        referer = string(c, "referer");
        mimeType = string(c, "mimetype");
        numFailed = number(c, "numfailed");
        maxFailed = number(c, "maxfailed");
        packageName = string(c, "ext");
    }

    private static String string(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static int number(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    /** The downloaded file: the save path, or the file name in it when the save path is a folder. */
    public String getFilePath() {
        if (savePath == null) {
            return fileName == null ? "" : fileName;
        }
        return savePath.endsWith("/") && fileName != null ? new File(savePath, fileName).getPath() : savePath;
    }

    public String getMethod() {
        return method;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setCurrentBytes(int currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getSize() {
        return totalBytes > 0 ? totalBytes : currentBytes;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getCookie() {
        return cookie;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getReferer() {
        return referer;
    }

    /** Whether the download sends request headers of its own (cookie or referer). */
    public boolean hasHeaders() {
        return cookie != null || referer != null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getNumFailed() {
        return numFailed;
    }

    public int getMaxFailed() {
        return maxFailed;
    }

    public String getPackageName() {
        return packageName;
    }
}
