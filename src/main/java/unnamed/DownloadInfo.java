package unnamed;

import android.content.Context;

/**
 * One download of the download manager (a row of table downloads). control is the download's
 * state: 0 waiting, 1 running, 4 done, -1 failed, -2 refused (bad request or protocol).
 */
public class DownloadInfo {
    private Long id;
    private String uri;
    private String savePath;
    private String hint;
    private String method = "GET";
    private int control;
    private long lastMod;
    private long currentBytes;
    private long totalBytes = -1;
    private String etag;
    private String cookie;
    private String userAgent;
    private String referer;
    private String mimeType;
    private int numFailed;
    private int maxFailed = 5;
    private String packageName;
    private String ext;
    private boolean hadExt;
    private String title;
    private int httpStatus;
    private String label;
    private String versionName;

    /**
     * Queues the download of an update offered by the server; the download manager fetches it and
     * broadcasts com.belvatro.action.download.DOWNLOAD_SUCCESS when it ends.
     */
    public static void startDownload(UpdateInfo info, Context context) {
        DownloadHelper.enqueue(context, info.getUrl(), info.getPackageName(), info.getTitle());
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUri() { return uri; }
    public String getUrl() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    /** The downloaded file once known; before that the folder it goes to. */
    public String getFilePath() { return savePath != null ? savePath : ""; }

    /** The file's path once the download named it, else the suggested name (hint). */
    public String getFileName() {
        if (savePath != null && !savePath.endsWith("/") && new java.io.File(savePath).getName().indexOf('.') >= 0) {
            return savePath;
        }
        return hint;
    }

    public void setHint(String hint) { this.hint = hint; }
    public String getHint() { return hint; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public int getControl() { return control; }
    public void setControl(int control) { this.control = control; }
    public int getStatus() { return control; }
    public void setStatus(int status) { this.control = status; }
    public long getLastMod() { return lastMod; }
    public void setLastMod(long lastMod) { this.lastMod = lastMod; }
    public long getCurrentBytes() { return currentBytes; }
    public void setCurrentBytes(long currentBytes) { this.currentBytes = currentBytes; }
    public long getTotalBytes() { return totalBytes; }
    public void setTotalBytes(long totalBytes) { this.totalBytes = totalBytes; }
    public long getSize() { return totalBytes > 0 ? totalBytes : currentBytes; }
    public String getEtag() { return etag; }
    public void setEtag(String etag) { this.etag = etag; }
    public String getCookie() { return cookie; }
    public void setCookie(String cookie) { this.cookie = cookie; }
    public String getUserAgent() { return userAgent; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public String getReferer() { return referer; }
    public void setReferer(String referer) { this.referer = referer; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getNumFailed() { return numFailed; }
    public void setNumFailed(int numFailed) { this.numFailed = numFailed; }
    public int getMaxFailed() { return maxFailed; }
    public void setMaxFailed(int maxFailed) { this.maxFailed = maxFailed; }
    /** The package the download's broadcasts go to (column pacakge_name). */
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    /** The caller's extra value; the app keeps the downloaded app's package name here. */
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public boolean hadExt() { return hadExt; }
    public boolean hasHeaders() { return hadExt; }
    public void setHadExt(boolean hadExt) { this.hadExt = hadExt; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getHttpStatus() { return httpStatus; }
    public void setHttpStatus(int httpStatus) { this.httpStatus = httpStatus; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
