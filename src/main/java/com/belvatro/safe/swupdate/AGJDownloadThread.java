/*
 * Runs one HTTP download on its own thread. It writes the response body into the file described by
 * a DownloadInfo and reports progress and status to the owning service and the downloads content
 * provider. startDownload sets the running flag before starting the thread. run then loops over
 * requests: it follows up to five redirects itself, resumes with a Range header when bytes are
 * already recorded, and asks retryDownload whether to try again after I/O failures. For one
 * specific host, a start time and the last successful URL are kept in the header store, so the
 * five-minute deadline and the resolved URL carry over between runs.
 */
package com.belvatro.safe.swupdate;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import unnamed.DownloadInfo;
import unnamed.DownloadInfoReader;
import unnamed.DownloadHeaderStore;
import unnamed.DownloadServiceHelper;
import unnamed.DownloadsContract;
import unnamed.FileCleanupThread;
import unnamed.HeaderEntry;

public class AGJDownloadThread extends Thread {
	private AGJDownloadService service = null;
	private DownloadInfo info = null;

	/**
	 * Volatile because stopDownload is called from another thread while run polls this flag.
	 * Clearing it ends the read loop after the current buffer and the outer loop before the next
	 * request.
	 */
	private volatile boolean running = false;
	/**
	 * Set once in run from the request host. It selects the timed path in retryDownload and status
	 * 1 instead of -1 or -2 in the error branches.
	 */
	private boolean isSpecialHost = false;

	/**
	 * 说明：构造函数
	 */
	public AGJDownloadThread(AGJDownloadService service, DownloadInfo info) {
		this.service = service;
		this.info = info;
	}

	/**
	 * 说明：返回service
	 */
	public static AGJDownloadService getService(AGJDownloadThread target) {
		return target.service;
	}

	/**
	 * 说明：返回文件实体
	 */
	public static File buildTargetFile(String target, String fileName) {
		File file;
		// The target counts as a directory when it exists as one, or when it does not exist and
		// ends with "/". Otherwise target itself is the file and fileName is ignored. For example,
		// a missing "/sdcard/dl/" with "a.apk" is created and yields "/sdcard/dl/a.apk".
		if (new File(target).exists() ? new File(target).isDirectory() : target
				.endsWith("/")) {
			if (!new File(target).exists()) {
				if (!new File(target).mkdirs())
					return null;
			}

			File dir = new File(new File(target).getAbsolutePath());
			file = new File(dir, fileName);
			try {
				// Canonical paths reject names that resolve outside the directory, such as "../x".
				// The trailing separator keeps "/a/dl" from accepting "/a/dlx/y". This method
				// returns null here, after a failed mkdirs, or on an IOException, and run then
				// leaves its loop.
				String base = dir.getCanonicalPath();
				if (!base.endsWith(File.separator))
					base = base + File.separator;
				if (!file.getCanonicalPath().startsWith(base))
					return null;
			} catch (IOException e) {
				return null;
			}
		} else
			file = new File(target);

		return file;
	}

	/**
	 * 说明：返回路径中的文件名称
	 */
	public static String getFileNameFromUrl(String path) {
		String fileName = path;
		boolean hasName = false;

		if (path != null && !"".equals(path)) {
			int start = path.lastIndexOf('?');
			if (start != -1) {
				fileName = fileName.substring(0, start);
			}
			start = fileName.lastIndexOf('/');
			if (start != -1) {
				fileName = fileName.substring(start + 1);
				if (fileName.lastIndexOf('.') != -1)
					hasName = true;
			}
		}

		fileName = hasName ? fileName : null;

		return fileName;
	}

	/**
	 * 说明：使用代理
	 */
	private void applyProxy(HttpClient client) {
		ConnectivityManager cm = (ConnectivityManager) service
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = null;
		try {
			if (cm != null)
				ni = cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
			ni = null;
		}

		// Only a non-WiFi active network changes the proxy parameter: the system proxy is set, or
		// cleared when its host is null. On WiFi or with no network, the value from an earlier
		// call on the same client stays.
		if (ni != null && ni.getType() != ConnectivityManager.TYPE_WIFI) {
			String host = Proxy.getHost(service);
			int port = Proxy.getPort(service);

			if (host == null)
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						null);
			else {
				HttpHost proxy = new HttpHost(host, port);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
		}
	}

	/**
	 * 说明：返回下载信息类
	 */
	public static DownloadInfo getThreadInfo(AGJDownloadThread target) {
		return target.info;
	}

	/**
	 * Matches only a quoted name after "attachment;", as in attachment; filename="a.zip". Unquoted
	 * or inline forms give no match.
	 */
	private static final Pattern FILENAME_PATTERN = Pattern
			.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

	/**
	 * 说明：解析下载头中的获取文件名称
	 */
	private static String parseFileNameFromDisposition(String content) {
		try {
			Matcher m = FILENAME_PATTERN.matcher(content);
			if (m.find()) {
				String name = m.group(1);
				// Strips any directory part under either separator, so "..\\d\\x.apk" becomes
				// "x.apk". Rejecting empty, "." and ".." keeps the name from pointing at the
				// directory or its parent.
				int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
				if (sep != -1)
					name = name.substring(sep + 1);
				if (name.length() == 0 || ".".equals(name) || "..".equals(name))
					return null;
				return name;
			}
		} catch (IllegalStateException ex) {
		}
		return null;
	}

	/**
	 * 说明：解析下载头中的获取MIME
	 */
	private static String parseMimeType(String contentType) {

		if (contentType == null)
			return null;

		String mimeType = null;
		try {
			// Lowercases and drops parameters, so "Text/HTML; charset=UTF-8" becomes "text/html".
			String m = contentType.trim().toLowerCase(Locale.ENGLISH);
			int i = m.indexOf(';');
			if (i != -1)
				mimeType = m.substring(0, i);
			else
				mimeType = m;
		} catch (NullPointerException ex) {
		}

		return mimeType;
	}

	/**
	 * 说明：返回下载信息类
	 */
	public DownloadInfo getInfo() {
		return info;
	}

	/**
	 * 说明：设置下载信息类
	 */
	public synchronized void setInfo(DownloadInfo info) {
		this.info = info;
	}

	/**
	 * 说明：开始下载
	 */
	public void startDownload() {
		// The flag must be set before start. A thread started by a plain start() only calls
		// super.run and returns.
		running = true;
		start();
	}

	/**
	 * 说明：停止下载
	 */
	public void stopDownload() {
		running = false;
	}

	/**
	 * 说明：需要重新下载
	 */
	public boolean retryDownload() {
		// Returns false when DownloadServiceHelper.find gives null.
		if (DownloadServiceHelper.find(service) == null)
			return false;

		// This host waits ten seconds and always retries; the five-minute deadline in run bounds
		// it instead of the failure count.
		if (isSpecialHost) {
			try {
				// 10秒延时
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			// numfailed is persisted at each retry. For example, with maxFailed 4 and numFailed 3
			// it becomes 4 and returns true, and the next call sets status -1 and returns false.
			if (info.getNumFailed() < info.getMaxFailed()) {
				info.setNumFailed(info.getNumFailed() + 1);

				ContentValues values = new ContentValues();
				values.put("numfailed", info.getNumFailed());
				service.getContentResolver().update(DownloadsContract.CONTENT_URI,
						values, "_id = ?", new String[] { info.getId() + "" });
				return true;
			} else {
				DownloadInfoReader.updateStatus(service, info, Integer.valueOf(-1));
			}
			return false;
		}
	}

	@Override
	public void run() {
		if (!running) {
			super.run();
			return;
		}

		BasicHttpParams params = new BasicHttpParams();

		// 不使用旧连接检查
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(params, 60 * 1000);
		// 数据接收超时
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);

		// 不允许重定向
		HttpClientParams.setRedirecting(params, false);

		if (info.getUserAgent() != null)
			HttpProtocolParams.setUserAgent(params, info.getUserAgent());
		else
			HttpProtocolParams.setUserAgent(params, "Android_Download");

		DefaultHttpClient client = new DefaultHttpClient(params);

		String url = info.getUrl();
		String fileName = getFileNameFromUrl(url);
		if (fileName == null)
			fileName = info.getFileName();

		int retry = 0;

		String downloadUrl = null;
		DownloadHeaderStore headers = null;
		long startTime = -1;

		try {
			// A malformed URL leaves the flag false.
			isSpecialHost = "dl.mirror.example".equals(new URI(url).getHost());
		} catch (URISyntaxException e) {
		}

		if (isSpecialHost) {
			// StartTime is stored so the deadline spans restarts. LastDownloadUrl, once recorded,
			// replaces the original URL and skips its redirects.
			headers = DownloadHeaderStore.load(service, info);
			if (headers.get("StartTime") != null) {
				startTime = Long.parseLong(headers.get("StartTime"));
			} else {
				startTime = System.currentTimeMillis();
				headers.put("StartTime", startTime + "");
				headers.save(service);
			}
			downloadUrl = headers.get("LastDownloadUrl");
			if (downloadUrl != null) {
				url = downloadUrl;
			}
		}

		try {
			// A download already recorded as complete is marked with status 4 without any request.
			if (info.getTotalBytes() > 0
					&& info.getCurrentBytes() == info.getTotalBytes()) {
				service.onThreadUpdate(this, true);
				DownloadInfoReader.updateStatus(service, info, Integer.valueOf(4));
				return;
			}

			while (running) {
				RandomAccessFile output = null;
				InputStream input = null;
				HttpUriRequest request = null;
				HttpResponse response = null;

				// HttpHostConnectException and SocketTimeoutException are IOException subclasses,
				// so their handlers must come before the IOException one. A connect failure waits
				// one second before retrying, while protocol errors never retry.
				try {
					if (isSpecialHost) {
						// startTime goes back to -1 after each 200 or 206 and restarts on the next
						// attempt. The deadline is 300,000 ms without a successful response.
						if (startTime == -1)
							startTime = System.currentTimeMillis();

						// 下载超时
						if (startTime + 5 * 60 * 1000 < System
								.currentTimeMillis()) {
							DownloadInfoReader.updateStatus(service, info,
									Integer.valueOf(-1));
							headers.remove("StartTime");
							headers.save(service);
							break;
						}
					}

					applyProxy(client);

					if ("GET".equalsIgnoreCase(info.getMethod())) {
						request = new HttpGet(url);
					} else if ("POST".equalsIgnoreCase(info.getMethod())) {
						request = new HttpPost(url);
					} else {
						// Not support
						DownloadInfoReader.updateStatus(service, info,
								Integer.valueOf(isSpecialHost ? 1 : -2));
						stopDownload();
					}

					if (info.hasHeaders()) {
						DownloadHeaderStore store = DownloadHeaderStore.load(
								service, info);
						for (HeaderEntry v : (Collection<HeaderEntry>) store
								.getHeaders().values())
							request.addHeader(v.getName(), v.getValue());
					}

					if (info.getCookie() != null)
						request.addHeader("Cookie", info.getCookie());
					if (info.getReferer() != null)
						request.addHeader("Referer", info.getReferer());

					// The resume offset is the file length capped at the recorded count. For
					// example, recorded 1000 with a 1200-byte file sends "bytes=1000-". A missing
					// file resets the count to 0 and sends no Range.
					if (info.getCurrentBytes() > 0) {
						long fileLen = 0;
						if (new File(info.getSavePath()).exists())
							fileLen = new File(info.getSavePath()).length();

						if (fileLen > info.getCurrentBytes())
							fileLen = info.getCurrentBytes();

						info.setCurrentBytes(fileLen);
						service.onThreadUpdate(this, true);

						if (fileLen != 0) {
							// If-Match ties the range request to the stored ETag.
							request.addHeader("If-Match", info.getEtag());
							request.addHeader("Range", "bytes=" + fileLen + "-");
						}
					}

					response = client.execute(request);
					int status = response.getStatusLine().getStatusCode();

					info.setHttpStatus(status);

					// A 503 ends the thread without using retryDownload.
					if (status == HttpStatus.SC_SERVICE_UNAVAILABLE) {
						// Service temporarily unavailable
						DownloadInfoReader.updateStatus(service, info,
								Integer.valueOf(isSpecialHost ? 1 : -1));
						request.abort();
						return;
					}

					if (status == HttpStatus.SC_MOVED_PERMANENTLY || status == HttpStatus.SC_MOVED_TEMPORARILY || status == HttpStatus.SC_SEE_OTHER
							|| status == HttpStatus.SC_TEMPORARY_REDIRECT) {

						// retry counts both redirects and responses missing a Location. After five
						// it returns without changing the status, and the finally block writes the
						// existing one.
						if (retry >= 5) {
							request.abort();
							return;
						}

						Header location = response.getFirstHeader("Location");
						if (location == null) {
							retry++;
							request.abort();
							continue;
						}

						try {
							URI uri = new URI(url);
							// Location bytes are reread from ISO-8859-1 as UTF-8 to recover
							// non-ASCII characters, and relative targets are resolved against the
							// current url.
							String s = new String(location.getValue()
									.getBytes("ISO-8859-1"), "utf-8");
							uri = uri.resolve(new URI(s));
							url = uri.toString();
						} catch (URISyntaxException e) {
							DownloadInfoReader.updateStatus(service, info,
									Integer.valueOf(isSpecialHost ? 1 : -2));
							request.abort();
							return;
						}

						String newFilename = getFileNameFromUrl(url);
						if (newFilename != null)
							fileName = newFilename;

						retry++;
						request.abort();
						continue;
					} else {
						if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {

							// The first successful URL is recorded so later runs request it
							// directly.
							if (isSpecialHost) {
								if (downloadUrl == null)
									headers.put("LastDownloadUrl", url);
								startTime = -1;
								headers.remove("StartTime");
								headers.save(service);
							}

							File file;
							// A 206 appends to the existing save path. A 200, even after a Range
							// request, restarts from byte 0 with fresh metadata, and the name is
							// chosen in this order: request URL, Content-Disposition, then
							// Content-Location only if still null.
							if (status != HttpStatus.SC_OK) {
								// 续传：沿用已有文件
								file = new File(info.getSavePath());
								new FileCleanupThread(this).start();
							} else {
								String urlName = getFileNameFromUrl(url);
								if (urlName != null)
									fileName = urlName;

								long totalLen = -1;

								Header header = response
										.getFirstHeader("Content-Disposition");
								if (header != null) {
									String value = header.getValue();
									String tmp = parseFileNameFromDisposition(value);
									if (tmp != null)
										fileName = tmp;
								}

								header = response
										.getFirstHeader("Content-Location");
								if (header != null) {
									String value = header.getValue();
									if (fileName == null) {
										String tmp = getFileNameFromUrl(value);
										if (tmp != null)
											fileName = tmp;
									}
								}

								String mimeType = null;
								header = response.getFirstHeader("Content-Type");
								if (header != null) {
									mimeType = parseMimeType(header.getValue());
								}

								String etag = null;
								header = response.getFirstHeader("ETag");
								if (header != null) {
									etag = header.getValue();
								}

								if ((header = response
										.getFirstHeader("Content-Length")) != null) {
									// Long.parseLong throws on a malformed length; the
									// RuntimeException handler at the end of run catches it.
									totalLen = Long.parseLong(header.getValue());
								}

								// After a first 200, savePath already names an existing file, so
								// buildTargetFile returns it unchanged.
								file = buildTargetFile(info.getSavePath(),
										fileName);

								info.setMimeType(mimeType);
								info.setEtag(etag);
								info.setCurrentBytes(0);
								info.setTotalBytes(totalLen);

								if (file != null)
									info.setSavePath(file.getAbsolutePath());

								ContentValues values = new ContentValues();
								values.put("mimetype", mimeType);
								values.put("etag", etag);
								values.put("current_bytes",
										info.getCurrentBytes());
								values.put("total_bytes", totalLen);
								if (file != null)
									values.put("savepath",
											file.getAbsolutePath());

								service.getContentResolver().update(
										DownloadsContract.CONTENT_URI, values,
										"_id = ?",
										new String[] { info.getId() + "" });

								// Deleting the old file keeps stale bytes beyond the new length
								// out of the result.
								if (file != null) {
									// 删除已有文件
									file.delete();
								}
							}

							// With no usable file the loop ends without changing the status.
							if (file == null)
								break;

							file.getParentFile().mkdirs();
							output = new RandomAccessFile(file, "rw");
							// The write position is 0 after a 200 and the recorded offset after a
							// 206.
							output.seek(info.getCurrentBytes());
							long target = info.getCurrentBytes();

							try {
								input = response.getEntity().getContent();

								byte[] buffer = new byte[4096 * 1];
								int read;

								// Once a body arrives, the failure count restarts at half the
								// limit. For example, maxFailed 6 leaves three more retries.
								info.setNumFailed(info.getMaxFailed() / 2);

								while (running) {
									if ((read = input.read(buffer)) == -1) {
										break;
									}

									output.write(buffer, 0, read);

									target += read;
									info.setCurrentBytes(target);
									service.onThreadUpdate(this, false);
								}
							} catch (IOException e) {
								// The finally below aborts the request and closes the file before
								// the loop continues or exits.
								if (retryDownload())
									continue;
								break;
							} finally {
								request.abort();
								try {
									output.close();
								} catch (Exception e) {
								}
							}

							// A byte count matching the total is checked against the real file
							// length. On a mismatch the file is deleted and fetched again if
							// retries remain.
							if (info.getCurrentBytes() == info.getTotalBytes()) {
								// 文件长度不符时删除并重试
								if (new File(info.getSavePath()).length() != info
										.getTotalBytes()) {
									new File(info.getSavePath()).delete();
									if (retryDownload())
										continue;
									break;
								}
								service.onThreadUpdate(this, true);
								DownloadInfoReader.updateStatus(service, info,
										Integer.valueOf(4));
								info.setStatus(4);
								AGJDownloadService.broadcastInfo(service,
										"com.belvatro.action.download.DOWNLOAD_SUCCESS_UI",
										info);
								break;
							}

							// A known total not yet reached, or nothing received, sends control
							// back to the loop. If the thread is still running, the next pass
							// resumes with a Range request.
							if (info.getTotalBytes() > 0
									|| info.getCurrentBytes() <= 0)
								continue;

							// 总长度未知时，已收到数据即视为完成
							service.onThreadUpdate(this, true);
							DownloadInfoReader.updateStatus(service, info, Integer.valueOf(4));
							break;
						} else {
							DownloadInfoReader.updateStatus(service, info,
									Integer.valueOf(isSpecialHost ? 1 : -1));
							break;
						}
					}

				} catch (SocketTimeoutException e) {
					// retry connect
					if (retryDownload())
						continue;
					break;
				} catch (ClientProtocolException e) {
					if (!isSpecialHost)
						// 协议错误无需重试
						DownloadInfoReader.updateStatus(service, info, Integer.valueOf(-2));
					else
						DownloadInfoReader.updateStatus(service, info, Integer.valueOf(1));
					break;
				} catch (HttpHostConnectException e) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException exc) {
					}
					;
					if (retryDownload())
						continue;
					break;
				} catch (IOException e) {
					if (retryDownload())
						continue;
					break;
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure ends the download with status 1 for the special host and -2
			// otherwise.
			DownloadInfoReader.updateStatus(service, info,
					Integer.valueOf(isSpecialHost ? 1 : -2));
		} finally {
			client.getConnectionManager().shutdown();

			// removeThread is skipped when stopDownload cleared the flag, including the
			// unsupported-method branch. The status is written to the provider in every case.
			if (running) {
				service.removeThread(this);
			}

			ContentValues values = new ContentValues();
			values.put("status", info.getStatus());
			service.getContentResolver().update(DownloadsContract.CONTENT_URI,
					values, "_id = ?", new String[] { info.getId() + "" });
		}
	}
}
