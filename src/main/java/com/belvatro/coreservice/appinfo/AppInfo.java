/*
 * Holds one application's metadata and passes it between components as a Parcelable. The data
 * comes either from an installed package's ApplicationInfo or from an apk file's PackageInfo. File
 * size, install time, signature, label, icon and the file and dex md5 are filled lazily on first
 * read, from sourcePath or from an AppInfoLoader. Most setters assign only when the value differs
 * and then stamp last_modified_time, so callers can compare stamps to tell whether anything
 * changed. Scan-related fields also raise mScanInfoChanged, which saveScanInfo consumes when it
 * writes the object through AppInfoStore2.
 */
package com.belvatro.coreservice.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.lang.ref.WeakReference;

import com.belvatro.coreservice.safe.TrojansCenter;

import unnamed.AppInfoCreator;
import unnamed.AppInfoStore2;
import unnamed.ActivityLauncher;
import unnamed.FileCopier;
import unnamed.Md5Util;

/**
 * 一个应用程序的信息
 */
public class AppInfo implements Parcelable {
    public static final int INTERNET_ANVA_NONE = 0;
    public static final int INTERNET_ANVA_V = 2;
    public static final int INTERNET_ANVA_WHITE = 1;
    /**
     * Held weakly so the drawable can be reclaimed; loadIcon reloads it once the reference is
     * cleared, so a cached icon may turn null between calls.
     */
    private WeakReference<Drawable> icon; // 图标
    public String version = ""; // 版本名称
    public String pname = ""; // 包名
    public int vcode = 0; // 版本代号
    public String company = ""; // 公司
    public String sourcePath = ""; // 源码路径
    public boolean apkFile = false; // 该应用是否为apk文件
    public boolean isSystem = false; // 是否为系统应用
    public String processName = "";// 进程名
    private String signnumber = "";  //签名信息
    private String label = "";      // 应用程序名称
    private String dexhash = "";
    private String dexsig = "";
    private String mnft = "";
    private String mnftfs = "";
    /**
     * Unlike most strings here this starts as null, and null is what makes getFileMd5 compute it;
     * an empty string would be returned as is.
     */
    public String md5 = null;
    /**
     * getDexMd5 reads the apk only while this is null, so with this empty default it returns ""
     * until readDexMd5 is called directly or a null arrives through the parcel.
     */
    private String dexmd5 = "";
    private int commentcount = 0;   // 评论数量
    private int scorecount = 0;   // 评分数量
    private float score = 0.0f;      // 平均分
    private float ratingScore; // 评分
    private String newVersion;
    private String updateInfo;

    private int weight;

    private String des = ""; // 描述
    private String appUninSum = "0";
    private String appUninRate = "0";
    private int isInternetWhite = 0; // 是否是网络白名单？
	private boolean isShowSecretInfo;

    private String website = ""; // 网址
    private String downloadPath = ""; // 下载地址
    private long installtime; // 安装时间


    /**
     * 威胁等级：>= 1 为病毒，<= -10 为危险
     */
    private int spite = -1;

    private boolean masterkey = false;

    private boolean fakeid = false;

    private String spiteList = "";// 病毒名称

    private int protectLevel = 0;// 权限等级
    private double net_all = 0.0;
    private long last_update_time;
    /**
     * Dirty flag for saveScanInfo: raised by the dex and manifest setters, getInstalltime and
     * getFileMd5, and cleared only after a save.
     */
    private boolean mScanInfoChanged = false;

    /**
     * Set from System.nanoTime, which has an arbitrary origin, so the value only orders changes
     * relative to other stamps and is not a clock time.
     */
    public long last_modified_time; // 最后修改时间

    /**
     * Refreshes just the source path and flags from the platform record, stamping the time when
     * either differs, and returns the stamp. A caller that kept the previous return value gets the
     * same number back when nothing changed.
     */
    public long updateAppInfo(ApplicationInfo info, int num) {
        if (!sourcePath.equals(info.sourceDir)) {
            sourcePath = info.sourceDir;
            updateModifiedTime();
        }
        if (flags != info.flags) {
            flags = info.flags;
            updateModifiedTime();
        }
        return last_modified_time;
    }


    /**
     * Copies another instance's data into this one. Fields assigned directly, from version through
     * processName plus md5 and dexmd5, never stamp the time. The rest go through setters that
     * stamp only on a real change and ignore null strings, so a null in appinfo keeps this
     * object's value. The source's last_modified_time is stored as last_update_time. Icon,
     * selection state, system uninstall type, format size and the update texts are not copied.
     */
    public long updateAppInfo(AppInfo appinfo) {
        version = appinfo.version;
        pname = appinfo.pname;
        vcode = appinfo.vcode;
        company = appinfo.company;
        sourcePath = appinfo.sourcePath;
        apkFile = appinfo.apkFile;
        isSystem = appinfo.isSystem;
        filesize = appinfo.filesize;
        signnumber = appinfo.signnumber;
        label = appinfo.label;
        installtime = appinfo.installtime;
        flags = appinfo.flags;
        uid = appinfo.uid;
        processName = appinfo.processName;
        setDexHash(appinfo.dexhash);
        setDexSig(appinfo.dexsig);
        setMnft(appinfo.mnft);
        setMnftfs(appinfo.mnftfs);
        md5 = appinfo.md5;
        dexmd5 = appinfo.dexmd5;
        setCommentcount(appinfo.commentcount);
        setScorecount(appinfo.scorecount);
        setScore(appinfo.score);
        setRatingScore(appinfo.ratingScore);
        setDes(appinfo.des);
        setAppUninRate(appinfo.appUninRate);
        setAppUninSum(appinfo.appUninSum);
        setWeight(appinfo.weight);
        setIsInternetWhite(appinfo.isInternetWhite);
        setWebsite(appinfo.website);
        setShowSecretInfo(appinfo.isShowSecretInfo);
        setDownloadPath(appinfo.downloadPath);
        setSpite(appinfo.spite);
        setMasterkey(appinfo.masterkey);
        setFakeid(appinfo.fakeid);
        setSpiteList(appinfo.spiteList);
        setProtectLevel(appinfo.protectLevel);
        setNet_all(appinfo.net_all);
        setLast_update_time(appinfo.last_modified_time);
        return last_modified_time;
    }


    /**
     * Boxed; 0 means not measured yet, which makes getFilesize read the apk's length.
     */
    private Long filesize = (long) 0;
    public int flags; // ApplicationInfo flags
    public int uid; // ApplicationInfo uid

    private boolean mChecked = false;
    private int mSysUinstallType = 0;//系统安装应用类型
    private String mFormatSize = "";//格式化后的大小
    public static final Parcelable.Creator CREATOR = new AppInfoCreator();

    void updateModifiedTime() {
        last_modified_time = System.nanoTime();
    }

    /**
     * Must read fields in exactly the order and types writeToParcel writes them. The three
     * booleans come packed in one array, and masterkey and fakeid come as ints where any positive
     * value is true. The stored stamp is taken over rather than renewed. Icon, last_update_time,
     * net_all, the scan and selection flags, format size and update texts are not carried and come
     * back at their defaults.
     */
    public AppInfo(Parcel source) {
        version = source.readString();
        pname = source.readString();
        company = source.readString();
        sourcePath = source.readString();
        signnumber = source.readString();
        label = source.readString();
        vcode = source.readInt();
        // readBooleanArray expects the same length that was written, here 3.
        boolean[] temp = new boolean[3];
        source.readBooleanArray(temp);
        apkFile = temp[0];
        isSystem = temp[1];
        isShowSecretInfo = temp[2];
        filesize = source.readLong();
        installtime = source.readLong();
        flags = source.readInt();
        uid = source.readInt();
        processName = source.readString();
        dexhash = source.readString();
        dexsig = source.readString();
        mnft = source.readString();
        mnftfs = source.readString();
        md5 = source.readString();
        dexmd5 = source.readString();
        commentcount = source.readInt();
        scorecount = source.readInt();
        score = source.readFloat();
        ratingScore = source.readFloat();
        des = source.readString();
        appUninSum = source.readString();
        appUninRate = source.readString();
        weight = source.readInt();
        isInternetWhite = source.readInt();
        website = source.readString();
        downloadPath = source.readString();
        spite = source.readInt();
        masterkey = source.readInt() > 0;
        fakeid = source.readInt() > 0;
        spiteList = source.readString();
        protectLevel = source.readInt();
        last_modified_time = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(pname);
        dest.writeString(company);
        dest.writeString(sourcePath);
        dest.writeString(signnumber);
        dest.writeString(label);
        dest.writeInt(vcode);
        boolean[] temp = new boolean[3];
        temp[0] = apkFile;
        temp[1] = isSystem;
        temp[2] = isShowSecretInfo;
        dest.writeBooleanArray(temp);
        dest.writeLong(filesize);
        dest.writeLong(installtime);
        // this.flags is the field; the plain name is the parcel-flags parameter shadowing it.
        dest.writeInt(this.flags);
        dest.writeInt(uid);
        dest.writeString(processName);
        dest.writeString(dexhash);
        dest.writeString(dexsig);
        dest.writeString(mnft);
        dest.writeString(mnftfs);
        dest.writeString(md5);
        dest.writeString(dexmd5);
        dest.writeInt(commentcount);
        dest.writeInt(scorecount);
        dest.writeFloat(score);
        dest.writeFloat(ratingScore);
        dest.writeString(des);
        dest.writeString(appUninSum);
        dest.writeString(appUninRate);
        dest.writeInt(weight);
        dest.writeInt(isInternetWhite);
        dest.writeString(website);
        dest.writeString(downloadPath);
        dest.writeInt(spite);
        dest.writeInt(masterkey ? 1 : 0);
        dest.writeInt(fakeid ? 1 : 0);
        dest.writeString(spiteList);
        dest.writeInt(protectLevel);
        dest.writeLong(last_modified_time);

    }

    public AppInfo() {

    }

    public String getDes() {
        return des;
    }

    public String getAppUninSum() {
        return appUninSum;
    }

    public String getAppUninRate() {
        return appUninRate;
    }

    public int getIsInternetWhite() {
        return isInternetWhite;
    }

    public String getWebsite() {
        return website;
    }

    public int getSpite() {
        return spite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 通过ApplicationInfo构造AppInfo
     */
    public AppInfo(ApplicationInfo applicationInfo, Context context) {
        // If the package lookup throws, for example because the package was removed in the
        // meantime, version and vcode keep their defaults ("" and 0) while the remaining fields
        // are still filled.
        try {
            PackageManager pkManager = context.getPackageManager();
            PackageInfo pkinfo = pkManager.getPackageInfo(applicationInfo.packageName, 0);
            version = pkinfo.versionName;
            vcode = pkinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        pname = applicationInfo.packageName;
        sourcePath = applicationInfo.sourceDir;
        apkFile = false;
        flags = applicationInfo.flags;
        uid = applicationInfo.uid;
        processName = applicationInfo.processName;
        // isSystem comes from ActivityLauncher rather than from the flags copied above.
        isSystem = ActivityLauncher.isSystemApp(context, applicationInfo);
        updateModifiedTime();
    }

    /**
     * Describes an apk file rather than an installed package: apkFile makes the loaders receive
     * the path instead of the package name. Flags, uid, processName and isSystem stay at their
     * defaults.
     */
    public AppInfo(PackageInfo pkinfo, String path) {
        pname = pkinfo.packageName;
        version = pkinfo.versionName;
        vcode = pkinfo.versionCode;
        sourcePath = path;
        apkFile = true;
        updateModifiedTime();
    }

    public void setIcon(Drawable icon) {
        this.icon = new WeakReference<Drawable>(icon);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isExist() {
        File apkpath = new File(sourcePath);
        if (apkpath.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        if (downloadPath != null && !this.downloadPath.equals(downloadPath)) {
            this.downloadPath = downloadPath;
            updateModifiedTime();
        }
    }

    public Long getFilesize() {
        // File.length returns 0 for a missing or unreadable file, so for such a path the size is
        // re-measured, and the stamp renewed, on every call.
        if (filesize == 0) {
            File file = new File(sourcePath);
            filesize = file.length();
            updateModifiedTime();
        }
        return filesize;
    }

    public void setFilesize(Long filesize) {
        if (!this.filesize.equals(filesize)) {
            this.filesize = filesize;
            updateModifiedTime();
        }
    }

    public long getInstalltime() {
        // Uses the apk's last-modified time as the install time; File.lastModified returns 0 for a
        // missing file, so that case retries and raises the scan flag on each call.
        if (installtime == 0) {
            File file = new File(sourcePath);
            installtime = file.lastModified();
            mScanInfoChanged = true;
            updateModifiedTime();
        }
        return installtime;
    }

    /**
     * Loads the signature only when none is cached and a loader is given. The loader gets the file
     * path for apk files and the package name otherwise, with the second argument true only for
     * installed packages. With a null loader the cached value or "" is returned.
     */
    public String getSignnumber(AppInfoLoader appInfoLoader) {
        if ((signnumber == null || signnumber.length() <= 0) && appInfoLoader != null) {
            signnumber = appInfoLoader.LoadSignature(apkFile ? sourcePath : pname, !apkFile);
            // Stamped even when the loader returns null, so a repeat call loads again and stamps
            // again.
            updateModifiedTime();
        }
        return signnumber != null ? signnumber : "";
    }

    /**
     * Same lookup as the loader overload, but creates its own AppInfoLoader for this call and
     * closes it after loading.
     */
    public String getSignnumber(Context context) {
        if (signnumber == null || (signnumber.length() <= 0)) {
            AppInfoLoader appInfoLoader = AppInfoLoader.createAppInfoLoader(context);
            signnumber = appInfoLoader.LoadSignature(apkFile ? sourcePath : pname, !apkFile);
            updateModifiedTime();
            appInfoLoader.close();
        }
        return signnumber != null ? signnumber : "";
    }

    /**
     * A null argument is ignored, so this cannot clear the cached signature.
     */
    public void setSignnumber(String signnumber) {
        if (signnumber != null && !signnumber.equals(this.signnumber)) {
            this.signnumber = signnumber;
            updateModifiedTime();
        }
    }

    /**
     * Loads the label only when none is cached and a loader is given, following the same
     * path-or-package rule as getSignnumber and stamping even on a null result.
     */
    public String loadLabel(AppInfoLoader appInfoLoader) {
        if ((label == null || label.length() <= 0) && (appInfoLoader != null)) {
            label = appInfoLoader.LoadLabel(apkFile ? sourcePath : pname, !apkFile);
            updateModifiedTime();
        }
        return label != null ? label : "";
    }

    /**
     * Reloads when no icon was set or the weak reference has been cleared, with ActivityLauncher
     * converting the loader's result. Any exception is printed and swallowed, and a failed load
     * leaves the old reference in place, so the method returns null rather than throwing. Loading
     * an icon never stamps the time.
     */
    public Drawable loadIcon(AppInfoLoader appInfoLoader) {
        if ((icon == null || icon.get() == null) && (appInfoLoader != null)) {
            try {
                Drawable _icon = ActivityLauncher.toDrawable(appInfoLoader.LoadIcon(apkFile ? sourcePath : pname, apkFile ? false : true), 1);
                if (_icon != null)
                    icon = new WeakReference<Drawable>(_icon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (icon != null) ? icon.get() : null;
    }

    /**
     * True when either isTrojan or isDanger holds.
     */
    public boolean isUnSafe() {
        return spite >= TrojansCenter.TROJAN_LEVEL_TROJAN || spite <= TrojansCenter.TROJAN_LEVEL_DANGER ? true : false;
    }

    public boolean isDanger() {
        return spite <= TrojansCenter.TROJAN_LEVEL_DANGER ? true : false;
    }

    public boolean isTrojan() {
        return spite >= TrojansCenter.TROJAN_LEVEL_TROJAN ? true : false;
    }

    /**
     * Matches -10 exactly, unlike isDanger, which accepts any value at or below its threshold.
     */
    public boolean isDangerAd() {
        return -10 == spite ? true : false;
    }

    /**
     * getDexHash, getMnft and getMnftfs map null to ""; getDexSig returns the field unchanged.
     */
    public String getDexHash() {
        return dexhash != null ? dexhash : "";
    }

    /**
     * The four dex and manifest setters also raise mScanInfoChanged so saveScanInfo writes the
     * change; null arguments are ignored.
     */
    public void setDexHash(String h) {
        if (h != null && !h.equals(dexhash)) {
            this.dexhash = h;
            mScanInfoChanged = true;
            updateModifiedTime();
        }
    }

    public void setDexSig(String s) {
        if (s != null && !s.equals(dexsig)) {
            this.dexsig = s;
            mScanInfoChanged = true;
            updateModifiedTime();
        }
    }

    public String getMnft() {
        return mnft != null ? mnft : "";
    }

    public void setMnft(String m) {
        if (m != null && !m.equals(mnft)) {
            this.mnft = m;
            mScanInfoChanged = true;
            updateModifiedTime();
        }
    }

    public String getMnftfs() {
        return mnftfs != null ? mnftfs : "";
    }

    public void setMnftfs(String m) {
        if (m != null && !m.equals(mnftfs)) {
            this.mnftfs = m;
            mScanInfoChanged = true;
            updateModifiedTime();
        }
    }

    /**
     * Computes the md5 only while none is cached. The scan flag and stamp are set even when
     * sourcePath is null; md5 then stays null and the next call tries again.
     */
    public String getFileMd5() {
        if (md5 == null) {
            if (sourcePath != null) {
                md5 = Md5Util.fileMd5(sourcePath);
            }
            mScanInfoChanged = true;
            updateModifiedTime();
        }
        return md5;
    }

    /**
     * Unlike getFileMd5 this never raises mScanInfoChanged, so a newly read dex md5 alone does not
     * make saveScanInfo write.
     */
    public String getDexMd5() {
        if (dexmd5 == null) {
            if (sourcePath != null) {
                readDexMd5(sourcePath);
            }
            updateModifiedTime();
        }
        return dexmd5;
    }

    /**
     * Extracts classes.dex into a fixed temporary file, hashes it and deletes it. Any exception is
     * swallowed and leaves dexmd5 as it was, and the stamp and the deletion happen only when
     * extraction and hashing both succeed.
     */
    public void readDexMd5(String apkPath) {
        try {
            // 解出 classes.dex 到临时文件，计算 md5 后删除
            FileCopier.extractEntry(apkPath, "classes.dex", "/data/data/com.belvatro.security/classes.dex");
            dexmd5 = Md5Util.fileMd5("/data/data/com.belvatro.security/classes.dex");
            updateModifiedTime();
            new File("/data/data/com.belvatro.security/classes.dex").delete();
        } catch (Exception e) {
        }
    }

    public String getDexSig() {
        return dexsig;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        if (this.commentcount != commentcount) {
            this.commentcount = commentcount;
            updateModifiedTime();
        }
    }

    public int getScorecount() {
        return scorecount;
    }

    public void setScorecount(int scorecount) {
        if (this.scorecount != scorecount) {
            this.scorecount = scorecount;
            updateModifiedTime();
        }
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        if (this.score != score) {
            this.score = score;
            updateModifiedTime();
        }
    }

    public void setRatingScore(float ratingScore) {
        if (this.ratingScore != ratingScore) {
            this.ratingScore = ratingScore;
            updateModifiedTime();
        }
    }

    /**
     * Writes this object to AppInfoStore2 only when a scan field changed since the last save, then
     * clears the flag; calling it after the lazy getters includes their results. If save throws,
     * the flag stays set, so a later call writes again.
     */
    public void saveScanInfo(Context context) {
        if (mScanInfoChanged) {
            AppInfoStore2.getInstance(context).save(this);
            mScanInfoChanged = false;
        }


    }

    /**
     * Receives the source's modification stamp from updateAppInfo; the field is not parcelled.
     */
    public void setLast_update_time(long last_update_time) {
        if (this.last_update_time != last_update_time) {
            this.last_update_time = last_update_time;
            updateModifiedTime();
        }
    }

    public void setWeight(int weight) {
        if (this.weight != weight) {
            this.weight = weight;
            updateModifiedTime();
        }
    }

    public int getWeight() {
        return weight;
    }

    /**
     * String setters from here on ignore null and compare with equals, stamping only on a real
     * change.
     */
    public void setDes(String des) {
        if (des != null && !this.des.equals(des)) {
            this.des = des;
            updateModifiedTime();
        }
    }

    public void setAppUninSum(String appUninSum) {
        if (appUninSum != null && !this.appUninSum.equals(appUninSum)) {
            this.appUninSum = appUninSum;
            updateModifiedTime();
        }
    }

    public void setAppUninRate(String appUninRate) {
        if (appUninRate != null && !this.appUninRate.equals(appUninRate)) {
            this.appUninRate = appUninRate;
            updateModifiedTime();
        }
    }

    public void setIsInternetWhite(int isInternetWhite) {
        if (this.isInternetWhite != isInternetWhite) {
            this.isInternetWhite = isInternetWhite;
            updateModifiedTime();
        }
    }

    public void setWebsite(String website) {
        if (website != null && !this.website.equals(website)) {
            this.website = website;
            updateModifiedTime();
        }
    }

    public void setSpite(int spite) {
        if (this.spite != spite) {
            this.spite = spite;
            updateModifiedTime();
        }
    }

    public boolean isMasterkey() {
        return masterkey;
    }

    public void setMasterkey(boolean masterkey) {
        if (this.masterkey != masterkey) {
            this.masterkey = masterkey;
            updateModifiedTime();
        }
    }

    public boolean isFakeid() {
        return fakeid;
    }

    public void setFakeid(boolean fakeid) {
        if (this.fakeid != fakeid) {
            this.fakeid = fakeid;
            updateModifiedTime();
        }
    }

    public String getSpiteList() {
        return spiteList;
    }

    public void setSpiteList(String spiteList) {
        if (spiteList != null && !this.spiteList.equals(spiteList)) {
            this.spiteList = spiteList;
            updateModifiedTime();
        }
    }

    public int getProtectLevel() {
        return protectLevel;
    }

    public void setProtectLevel(int protectLevel) {
        if (this.protectLevel != protectLevel) {
            this.protectLevel = protectLevel;
            updateModifiedTime();
        }
    }

    public boolean isShowSecretInfo() {
        return isShowSecretInfo;
    }

    public void setShowSecretInfo(boolean isShowSecretInfo) {
        if (this.isShowSecretInfo != isShowSecretInfo) {
            this.isShowSecretInfo = isShowSecretInfo;
            updateModifiedTime();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Selection state, set without stamping and neither parcelled nor copied by updateAppInfo; the
     * same holds for the uninstall-type and format-size setters below.
     */
    public void setChecked(final boolean checked) {
        mChecked = checked;
    }

    public void setmSysUinstallType(int type) {
        mSysUinstallType = type;
    }

    public int getmSysUinstallType() {
        return mSysUinstallType;
    }

    public void setmFormatSize(String size) {
        mFormatSize = size;
    }

    public String getmFormatSize() {
        return mFormatSize;
    }

    /**
     * Stamped like the other setters but not parcelled, so the value is lost when the object
     * crosses a Parcel.
     */
    public void setNet_all(double net_all) {
        if (this.net_all != net_all) {
            this.net_all = net_all;
            updateModifiedTime();
        }
    }
    
    /**
     * Plain assignment with no stamp; newVersion and updateInfo are neither parcelled nor copied
     * by updateAppInfo.
     */
    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }


    public String getNewVersion() {
        return newVersion;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }


    public String getUpdateInfo() {
        return updateInfo;
    }
}
