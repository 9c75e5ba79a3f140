/*
 * Finds storage volume paths and reads and writes image cache files on external storage. Every
 * public method first calls PermissionHelper.checkPermissions for READ_EXTERNAL_STORAGE. The image
 * methods go on only when it returns 1 and i.kt() is true. Three scanners parse /proc/mounts line
 * by line with different filters, and share containsPath for duplicate detection and
 * trimTrailingSlashes for normalization. listStorageVolumes prefers StorageManager's
 * getVolumeList, reached through reflection, and falls back to listMountedVolumes. cacheDrawable
 * compares an existing file's length with the bitmap's in-memory PNG size to skip rewriting an
 * unchanged image.
 */
package app.constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.tencent.server.base.QQSecureApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meri.service.usespermission.PermissionHelper;
import tmsdk.common.internal.utils.i;

public final class StorageHelper {

	/**
	 * 获取SD卡目录
	 */
	public static File getExternalStorageDirectory() {
		Context context = QQSecureApplication.getContext();
		// The return value of the check is not used, so the directory is returned whatever it
		// reports; the listing methods below behave the same way.
		PermissionHelper.checkPermissions(context, "android.permission.READ_EXTERNAL_STORAGE");
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * 返回/proc/mounts中由vold或ISD块设备挂载的存储卡路径
	 */
	public static ArrayList<String> listWritableMounts() {
		PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE");
		ArrayList<String> storageList = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A line must mention vfat, exfat, /mnt or fuse, and must come from a vold or
				// by-name ISD block device. Secure, asec, obb, device-mapper and tmpfs lines are
				// skipped. For example, "/dev/block/vold/x /mnt/sdcard2 vfat rw" yields
				// "/mnt/sdcard2".
				if (line.contains("vfat") || line.contains("exfat") || line.contains("/mnt") || line.contains("fuse")) {
					if (line.contains("/dev/block/vold") || line.contains("/by-name/ISD")) {
						if (line.contains("/mnt/secure") || line.contains("/mnt/asec") || line.contains("/mnt/obb")
								|| line.contains("/dev/mapper") || line.contains("tmpfs"))
							continue;
						// The /proc/mounts columns are device, mount point, type and options, so
						// fields[1] is the mount point.
						String[] fields = line.split("\\s+");
						// containsPath also matches entries that resolve to the same canonical
						// path, so aliases of one volume are added once.
						if (!containsPath(storageList, fields[1])) {
							storageList.add(fields[1]);
						}
					}
				}
			}
			// Trailing slashes are stripped only after collection, so the duplicate check above
			// compares untrimmed strings.
			StorageHelper.trimTrailingSlashes(storageList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return storageList;
	}

	/**
	 * 返回/proc/mounts中以读写方式挂载、且不属于系统目录的挂载点
	 */
	public static List<String> listExternalMounts() {
		PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE");
		List<String> storageList = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\\s+");
				// fields[3] is the options column. Only read-write mounts other than "/" qualify,
				// and short lines are skipped rather than throwing.
				if (fields.length < 4 || !fields[3].startsWith("rw") || fields[1].equals("/")) {
					continue;
				}
				// Rejects mount points that start with a system directory or with the asec, obb or
				// secure areas. The prefix needs no slash after it, so "/system", "/data/media"
				// and "/devices" all match, while "/storage/emulated/0" and "/mnt/sdcard" do not.
				String pattern = "^/(?:sys|system|dev|cache|proc|acct|data|efs|osh|pds|(?:mnt/asec)|(?:mnt/obb)|(?:mnt/secure))/*.*$";
				Matcher m = Pattern.compile(pattern).matcher(fields[1]);
				if (m != null && m.find()) {
					continue;
				}
				// Exact string equality is used here, unlike containsPath in the other scanners,
				// and no trailing-slash trimming follows.
				if (storageList.contains(fields[1])) {
					continue;
				}
				storageList.add(fields[1]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return storageList;
	}


	/**
	 * 返回外部存储目录及/proc/mounts中vfat，exfat，fuse，mnt类型的存储卡路径
	 */
	public static ArrayList<String> listMountedVolumes() {
		PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE");
		ArrayList<String> storageList = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			// When i.kt() is true, the external storage directory is added first, so it leads the
			// result.
			if (i.kt()) {
				String sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (sdcard_path != null) {
					storageList.add(sdcard_path);
				}
			}
			reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A matching line is kept if its mount point equals the external storage path.
				// Otherwise it is kept only if it comes from a vold device and is not a secure,
				// asec, obb, mapper or tmpfs mount. Unlike listWritableMounts, ISD devices are not
				// accepted here.
				if (line.contains("vfat") || line.contains("exfat") || line.contains("/mnt") || line.contains("fuse")) {
					String[] fields = line.split("\\s+");
					// containsPath stops the external storage path from being added a second time
					// after the entry made above.
					if (fields[1].equals(Environment.getExternalStorageDirectory().getPath())) {
						if (!containsPath(storageList, fields[1])) {
							storageList.add(fields[1]);
						}
					} else if (line.contains("/dev/block/vold") && !line.contains("/mnt/secure") && !line.contains("/mnt/asec")
							&& !line.contains("/mnt/obb") && !line.contains("/dev/mapper") && !line.contains("tmpfs")) {
						if (!containsPath(storageList, fields[1])) {
							storageList.add(fields[1]);
						}
					}
				}
			}
			StorageHelper.trimTrailingSlashes(storageList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return storageList;
	}

	/**
	 * 获得存储卡路径（兼容低版本Android获取途径）
	 * 
	 * @param isMounted true则返回所有已挂载的存储卡路径，false只返回未挂载的存储卡路径
	 */
	public static List<String> listStorageVolumes(Context context, boolean isMounted) {
		PermissionHelper.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_EXTERNAL_STORAGE");
		List<String> storageList;
		// Below API 9 (Gingerbread) the /proc/mounts scan is used directly.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			storageList = listMountedVolumes();
		} else {
			storageList = new ArrayList<String>();
			try {
				StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
				// getVolumeList and getVolumeState are looked up by reflection. Any failure jumps
				// to the catch, which discards partial results.
				Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
				Object[] volumes = (Object[]) getVolumeListMethod.invoke(storageManager);
				if (null != volumes && volumes.length > 0) {
					// getPath is resolved from the first volume's class and reused for every
					// volume, so all entries are expected to share that class.
					Method getPath = volumes[0].getClass().getDeclaredMethod("getPath");
					Method getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
					for (Object volume : volumes) {
						final String path = (String) getPath.invoke(volume);
						if (path != null) {
							final String state = (String) getVolumeStateMethod.invoke(storageManager, path);
							// If isMounted is true, volumes in state "mounted" are kept. If it is
							// false, only unmounted volumes whose path contains "sd" are kept, so
							// an unmounted "/storage/sdcard1" is listed but "/storage/usbotg" is
							// not.
							if (isMounted && "mounted".equals(state)) {
								storageList.add(path);
							} else if (!isMounted && !"mounted".equals(state) && path.contains("sd")) {
								storageList.add(path);
							}
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
				// Any Throwable replaces the whole result with the /proc/mounts scan, and that
				// scan ignores isMounted.
				storageList = listMountedVolumes();
			}
		}
		return storageList;
	}

	/**
	 * 将Drawable写入SD卡缓存文件。
	 * 
	 * @param drawable
	 *            要写入SD卡的Drawable
	 * @param path
	 *            缓存文件的绝对路径
	 */
	public static void cacheDrawable(Drawable drawable, String path) {
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.READ_EXTERNAL_STORAGE") == 1 && i.kt() && drawable != null
				&& !(drawable instanceof NinePatchDrawable)) {
			long len = 0;
			File cacheFile = new File(path);
			boolean needCacheImg = true;
			// Drawable缓存仅处理BitmapDrawable，且压缩格式为PNG
			len = measureDrawableBytes(drawable);
			// Rewriting is skipped only when the file exists, its length equals that PNG size, and
			// touching its modification time succeeds. If setLastModified fails, the file is
			// rewritten even when the sizes match.
			if (cacheFile.exists() && cacheFile.length() == len && cacheFile.setLastModified(System.currentTimeMillis())) {
				needCacheImg = false;
			}

			if (needCacheImg) {
				// Only non-null, non-recycled bitmaps are written; any other drawable that gets
				// this far saves nothing.
				if (drawable instanceof BitmapDrawable && (((BitmapDrawable) drawable).getBitmap() != null)
						&& !(((BitmapDrawable) drawable).getBitmap().isRecycled())) {
					try {
						saveBitmapPng(((BitmapDrawable) drawable).getBitmap(), path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 将Bitmap图片以PNG格式写入SD卡缓存文件。
	 * 
	 * @param bitmap
	 *            Bitmap图片
	 * @param path
	 *            缓存文件的绝对路径
	 */
	public static void saveBitmapPng(Bitmap bitmap, String path) throws IOException {
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.READ_EXTERNAL_STORAGE") == 1 && i.kt() && bitmap != null) {
			File file = new File(path);
			try {
				// A path that cannot be opened throws FileNotFoundException, which is silently
				// ignored. Other IOExceptions propagate to the caller.
				FileOutputStream fos = new FileOutputStream(file);
				if (fos != null) {
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();
				}
			} catch (FileNotFoundException e) {}

		}
	}

	/**
	 * 将Bitmap图片以JPEG格式写入SD卡缓存文件。
	 * 
	 * @param bitmap
	 *            Bitmap图片
	 * @param path
	 *            缓存文件的绝对路径
	 */
	public static void saveBitmapJpeg(Bitmap bitmap, String path) throws IOException {
		// Returns without writing unless the check returns 1, i.kt() is true and the bitmap is
		// non-null.
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.READ_EXTERNAL_STORAGE") != 1 || !i.kt() || bitmap == null) {
			return;
		}
		File file = new File(path);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (fos != null) {
				// JPEG quality is fixed at 75. The finally block closes the stream even if
				// compress throws, and an IOException from close propagates.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.flush();
			}
		} catch (FileNotFoundException e) {
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * 加载已缓存在SD卡上的图片文件
	 * 
	 * @param path
	 *            图片文件的绝对路径（包含文件名）
	 * @return 找到图片则返回图片的Drawable，否则返回null
	 */
	public static Drawable loadCachedDrawable(String path) {
		Drawable drawable = null;
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.READ_EXTERNAL_STORAGE") == 1 && i.kt()) {
			File cacheFile = new File(path);
			if (cacheFile.exists()) {
				try {
					// A zero or negative length makes the method call i.a(cacheFile) and return
					// null. An exception from the length lookup is only logged, and decoding still
					// goes ahead.
					long len = FileUtil.getFileLength(cacheFile);
					if (len <= 0) {
						i.a(cacheFile);
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A null decode result leaves the returned drawable null.
				Bitmap bmap = BitmapUtil.decodeBitmap(path);
				if (bmap != null) {
					drawable = new BitmapDrawable(bmap);
				}
			}
		}
		return drawable;
	}

	/**
	 * 加载已缓存在SD卡上的图片文件（缩放解码）
	 * 
	 * @param path
	 *            图片文件的绝对路径（包含文件名）
	 * @return 找到图片则返回图片的Drawable，否则返回null
	 */
	public static Drawable loadCachedDrawableScaled(String path) {
		Drawable drawable = null;
		if (PermissionHelper.checkPermissions(QQSecureApplication.getContext(),
				"android.permission.READ_EXTERNAL_STORAGE") == 1 && i.kt()) {
			File cacheFile = new File(path);
			if (cacheFile.exists()) {
				try {
					long len = FileUtil.getFileLength(cacheFile);
					if (len <= 0) {
						i.a(cacheFile);
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Same flow as loadCachedDrawable, except the decode goes through
				// BitmapUtil.decodeScaledBitmap.
				Bitmap bmap = BitmapUtil.decodeScaledBitmap(path);
				if (bmap != null) {
					drawable = new BitmapDrawable(bmap);
				}
			}
		}

		return drawable;
	}

	/**
	 * Returns true if path equals an entry exactly, or if both resolve to the same
	 * File.getCanonicalPath. An IOException for one entry is logged and that entry counts as
	 * different. An empty list returns false, and a null path throws once any entry is compared.
	 * Each comparison touches the filesystem.
	 */
	static boolean containsPath(ArrayList<String> storageList, String path) {
		boolean iscontains = false;
		for (String vol : storageList) {
			if (path.equals(vol)) {
				iscontains = true;
				break;
			} else {
				boolean eqPath = false;
				try {
					String volPath = new File(vol).getCanonicalPath();
					String src = new File(path).getCanonicalPath();
					if (volPath != null && src != null) {
						eqPath = volPath.equals(src);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (eqPath) {
					iscontains = true;
					break;
				}
			}
		}
		return iscontains;
	}

	/**
	 * Strips every trailing slash from each entry in place, so "/mnt/sdcard//" becomes
	 * "/mnt/sdcard" and "/" becomes "". A null or empty list is a no-op, and a null entry throws.
	 */
	static void trimTrailingSlashes(ArrayList<String> storageList) {
		if (storageList != null && storageList.size() > 0) {
			for (int i = 0; i < storageList.size(); ++i) {
				while (storageList.get(i).endsWith("/")) {
					storageList.set(i, storageList.get(i).substring(0, storageList.get(i).length() - 1));
				}
			}
		}

	}
	
	/**
	 * Returns the PNG byte count of a bitmap-backed drawable, or 0 when there is no bitmap or
	 * toPngBytes returns null.
	 */
	private static long measureDrawableBytes(Drawable drawable){
		long len = 0;
		if (drawable != null && drawable instanceof BitmapDrawable && (((BitmapDrawable) drawable).getBitmap() != null)) {
			byte[] pngBytes = StorageHelper.toPngBytes(((BitmapDrawable) drawable).getBitmap());
			len = pngBytes != null ? pngBytes.length : 0;
		}
		return len;
	}
	
	/**
	 * Bitmap转换为byte[](PNG格式)
	 */
	private static byte[] toPngBytes(Bitmap bitmap){
		// Stays null when the bitmap is null or compression throws, which measureDrawableBytes
		// then reports as length 0.
		byte[] result = null;
		if (bitmap != null) {
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				result = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (baos != null) {
						baos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
