/*
 * Prepares the app's local data when it is launched. This service is used only by binding to it:
 * onBind stores the caller's "launch_mode" extra and returns a LaunchBinder, and runAsync starts a
 * LaunchTask on a new thread with a callback. Each step is a private instance method, and a static
 * wrapper that takes the service lets other classes call it. The list loaders all follow one
 * pattern. Each makes sure FileHelper.dataPath exists, deletes its old copy, copies the bundled
 * asset over it, reads it line by line as UTF-8 and passes the lines to a singleton.
 */
package com.belvatro.safe.main.rebuild;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belvatro.safe.R;
import com.belvatro.safe.service.UninstallListenerUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityLauncher;
import unnamed.AppState;
import unnamed.AutostartManager;
import unnamed.ChannelInfo;
import unnamed.ErrorHandler;
import unnamed.FileHelper;
import unnamed.GuideStateChecker;
import unnamed.HarassRecordStore;
import unnamed.HighFlowWhiteList;
import unnamed.KillProcessList;
import unnamed.LaunchBinder;
import unnamed.LaunchCallback;
import unnamed.LaunchTask;
import unnamed.PostTask;
import unnamed.ServerApi;
import unnamed.SimOperator;

/**
 * 服务首次启动后的资源准备
 */
public class LaunchServices extends Service {
    /**
     * Set from the binding intent's "launch_mode" extra in onBind, 0 when the extra is absent, and
     * read through the static getLaunchMode.
     */
    private int launchMode = 0;

    /**
     * 创建桌面图标
     */
    private void createDesktopShortcut() {
        // The two checks are nested, so the broadcast is built only when no shortcut is found and
        // the channel also allows one.
        if (!ActivityLauncher.hasShortcut(getApplicationContext())) {
            if (ChannelInfo.canCreateShortcut(getApplicationContext())) {
                // Legacy launcher broadcast. Launchers that handle this action add a home-screen
                // icon built from the extras below.
                Intent shortcutIntent = new Intent(
                        "com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutIntent.putExtra(
                        Intent.EXTRA_SHORTCUT_NAME,
                        this.getString(R.string.app_name));
                // Asks the launcher not to add a second icon when one with the same name already
                // exists.
                shortcutIntent.putExtra("duplicate", false);
                // The shortcut targets MainActivity by class-name string, wrapped in a
                // MAIN/LAUNCHER intent like the one the app drawer uses.
                ComponentName comp = new ComponentName(this,
                        "com.belvatro.safe.main.rebuild.MainActivity");
                Intent intentShort = new Intent(Intent.ACTION_MAIN);
                intentShort.addCategory(Intent.CATEGORY_LAUNCHER);
                intentShort.setComponent(comp);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                        intentShort);
                Parcelable iconResource = Intent.ShortcutIconResource
                        .fromContext(this, R.drawable.ic_launcher);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        iconResource);
                sendBroadcast(shortcutIntent);
            }
        }
    }

    /**
     * 目录准备
     */
    private void ensureDataDir() {
        try {
            // If the directory exists its contents go through FileHelper.clearDir, otherwise it is
            // created. Errors are printed and swallowed, and each loader below calls mkdirs again,
            // so a failure here does not stop them.
            File file = new File(FileHelper.dataPath);
            if (file.exists()) {
                FileHelper.clearDir(FileHelper.dataPath);
            } else {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按屏幕宽度设定显示级别
     */
    private void configureByScreenWidth() {
        // The static flag makes later calls do nothing once it is set, so the level is worked out
        // at most once while the flag stays true.
        if (!AppState.screenLevelSet) {
            AppState.screenLevelSet = true;
            DisplayMetrics dm = new DisplayMetrics();
            // The freshly built DisplayMetrics is simply replaced by the resources' own metrics.
            dm = getResources().getDisplayMetrics();
            // Widths in pixels map to levels by strict comparisons: 720 gives 2, 480 gives 1, 320
            // gives 0, 240 gives -1. Exactly 485 gives 1, exactly 330 gives 0 and exactly 250
            // gives -1.
            if (dm.widthPixels > 485) {
                GuideStateChecker.setScreenLevel(
                        getApplicationContext(), 2);
            } else if (dm.widthPixels > 330) {
                GuideStateChecker.setScreenLevel(
                        getApplicationContext(), 1);
            } else if (dm.widthPixels > 250) {
                GuideStateChecker.setScreenLevel(
                        getApplicationContext(), 0);
            } else {
                GuideStateChecker.setScreenLevel(
                        getApplicationContext(), -1);
            }
        }
    }

    /**
     * 应用默认设定
     */
    private void applyDefaultSettings() {
        // Reads the stored launch state and writes the same value back before the defaults and
        // install mode -2 are set.
        GuideStateChecker.setLaunchState(getApplicationContext(),
                GuideStateChecker.getLaunchState(getApplicationContext()));
        GuideStateChecker.initDefaults(getApplicationContext());
        GuideStateChecker.setInstallMode(getApplicationContext(), -2);
    }

    /**
     * 检查软件推荐数据，决定是否显示软件精选金色标签
     */
    private void checkSoftRecommend() {
        // A null or empty channel id skips the whole check, so setShowRecommend is not called and
        // the flag keeps its earlier value.
        String strMMPID = ChannelInfo.getChannelId(this);

        if (!TextUtils.isEmpty(strMMPID)) {
            try {
                File file = new File(FileHelper.dataPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                String strRecommendPath = FileHelper.dataPath + "soft_recommend.txt";

                File recommendfile = new File(strRecommendPath);
                if (recommendfile.exists()) {
                    // The old copy is removed so the file read below is always the one just copied
                    // from the assets.
                    recommendfile.delete();
                }

                FileHelper.copyAsset(this, "soft_recommend.txt", strRecommendPath,
                        true);

                FileInputStream fstream = new FileInputStream(strRecommendPath);
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        in, "UTF-8"));

                String strItem;
                // Each line is compared with the channel id ignoring case, and the first match
                // sets the flag and stops the loop. For example, id "ab12" matches the line
                // "AB12". Lines are not trimmed, so a trailing space prevents a match.
                while ((strItem = br.readLine()) != null) {
                    if (strMMPID.equalsIgnoreCase(strItem)) {
                        GuideStateChecker.setShowRecommend(this, true);
                        break;
                    }
                }

                br.close();
                in.close();
                fstream.close();
            } catch (Exception e) {
                // On any failure the error is reported and printed, and the recommend flag is left
                // untouched.
                ErrorHandler.report(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载进程管理黑名单（预杀黑名单）
     */
    private void loadKillProgressBlackList() {
        KillProcessList kill = KillProcessList.getInstance(this);
        try {
            File file = new File(FileHelper.dataPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String strFilePath = FileHelper.dataPath + "KillProgressBlackList.dat";

            File listFile = new File(strFilePath);
            if (listFile.exists()) {
                listFile.delete();
            }
            FileHelper.copyAsset(this, "KillProgressBlackList.dat", strFilePath,
                    true);

            FileInputStream fstream = new FileInputStream(strFilePath);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"));

            // Every line, empty ones included, is passed through unchanged, and an empty file
            // yields an empty list.
            List<String> listStr = new ArrayList<String>();
            String strItem;
            while ((strItem = br.readLine()) != null) {
                listStr.add(strItem);
            }
            kill.updateBlackList(listStr);

            br.close();
            in.close();
            fstream.close();
        } catch (Exception e) {
            ErrorHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 上传用户信息
     */

    private void uploadUserInfo() {
        // The upload happens only when SimOperator.getProvider returns something other than -1.
        int provider = SimOperator.getProvider(this);
        if (provider != -1) {
            HttpPost method = new HttpPost(ServerApi.apiUrl);

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The "a" form field names the server action. ServerApi.addCommonParams then
                // appends the shared fields, and the whole body is URL-encoded as UTF-8.
                nameValuePairs.add(new BasicNameValuePair("a",
                        "updateOrienUserinfo"));
                ServerApi.addCommonParams(nameValuePairs, getApplicationContext());
                method.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs, "UTF-8"));

                // The request is handed to PostTask to send. Only failures while building the
                // request body are caught here, and they are just printed.
                new PostTask(getApplicationContext())
                        .execute(method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载流量监控白名单，决定是否在系统应用中弹出流量监控的提示
     */
    private void loadHighFlowWhiteList() {
        // Same copy-and-read pattern as the kill-process lists, feeding every line of the asset to
        // the high-flow whitelist singleton.
        HighFlowWhiteList whitelist = HighFlowWhiteList.getInstance(this);
        try {
            File file = new File(FileHelper.dataPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String strFilePath = FileHelper.dataPath + "highflowwhitelist.dat";

            File listFile = new File(strFilePath);
            if (listFile.exists()) {
                listFile.delete();
            }
            FileHelper.copyAsset(this, "highflowwhitelist.dat", strFilePath, true);

            FileInputStream fstream = new FileInputStream(strFilePath);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"));

            List<String> listStr = new ArrayList<String>();
            String strItem;
            while ((strItem = br.readLine()) != null) {
                listStr.add(strItem);
            }
            whitelist.update(listStr);

            br.close();
            in.close();
            fstream.close();
        } catch (Exception e) {
            ErrorHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载开机自启管理中的列表项
     */
    private void loadAutostartList() {
        // Same copy-and-read pattern, with the lines replacing the autostart manager's list
        // through updateList.
        AutostartManager autostart = AutostartManager.getInstance(this);
        try {
            File file = new File(FileHelper.dataPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String strFilePath = FileHelper.dataPath + "autostart.txt";

            File listFile = new File(strFilePath);
            if (listFile.exists()) {
                listFile.delete();
            }

            FileHelper.copyAsset(this, "autostart.txt", strFilePath,
                    true);

            FileInputStream fstream = new FileInputStream(strFilePath);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"));

            List<String> listStr = new ArrayList<String>();
            String strItem;
            while ((strItem = br.readLine()) != null) {
                listStr.add(strItem);
            }
            autostart.updateList(listStr);

            br.close();
            in.close();
            fstream.close();
        } catch (Exception e) {
            ErrorHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 清理老的数据
     */
    private void cleanupOldRecords() {
        // 删除30天前的记录
        HarassRecordStore store = HarassRecordStore.getInstance(getApplicationContext());
        // The cutoff is 30 × 86,400,000 = 2,592,000,000 ms before now. The long literals keep the
        // product from overflowing int, whose maximum is 2,147,483,647.
        store.deleteBefore(System.currentTimeMillis() - 30l*86400000l);

        // The cleanup is recorded only after deleteBefore returns, so a throw from the delete
        // leaves it unmarked.
        GuideStateChecker.markRecordsCleaned(getApplicationContext());
    }

    /**
     * Each call starts its own thread. Nothing here prevents two runs from overlapping.
     */
    public void runAsync(LaunchCallback cb) {
        new Thread(new LaunchTask(this, cb)).start();
    }

    public static int getLaunchMode(LaunchServices service) {
        return service.launchMode;
    }

    /**
     * These static wrappers forward to the private steps of the same name, giving code outside the
     * class a way to run each one.
     */
    public static void configureByScreenWidth(LaunchServices service) {
        service.configureByScreenWidth();
    }

    public static void ensureDataDir(LaunchServices service) {
        service.ensureDataDir();
    }

    public static void applyDefaultSettings(LaunchServices service) {
        service.applyDefaultSettings();
    }

    public static void createDesktopShortcut(LaunchServices service) {
        service.createDesktopShortcut();
    }

    public static void loadKillProgressBlackList(LaunchServices service) {
        service.loadKillProgressBlackList();
    }

    public static void checkSoftRecommend(LaunchServices service) {
        service.checkSoftRecommend();
    }

    public static void loadHighFlowWhiteList(LaunchServices service) {
        service.loadHighFlowWhiteList();
    }

    public static void loadAutostartList(LaunchServices service) {
        service.loadAutostartList();
    }

    public static void loadKillProgressWhiteList(LaunchServices service) {
        service.loadKillProgressWhiteList();
    }
    /**
     * 加载进程管理白名单（预杀白名单）
     */
    private void loadKillProgressWhiteList() {
        // Reads its asset the same way as the blacklist loader and fills the white list of the
        // same KillProcessList singleton.
        KillProcessList kill = KillProcessList.getInstance(this);
        try {
            File file = new File(FileHelper.dataPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String strFilePath = FileHelper.dataPath + "KillProgressWhiteList.dat";

            File listFile = new File(strFilePath);
            if (listFile.exists()) {
                listFile.delete();
            }
            FileHelper.copyAsset(this, "KillProgressWhiteList.dat", strFilePath,
                    true);

            FileInputStream fstream = new FileInputStream(strFilePath);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in,
                    "UTF-8"));

            List<String> listStr = new ArrayList<String>();
            String strItem;
            while ((strItem = br.readLine()) != null) {
                listStr.add(strItem);
            }
            kill.updateWhiteList(listStr);

            br.close();
            in.close();
            fstream.close();
        } catch (Exception e) {
            ErrorHandler.report(e);
            e.printStackTrace();
        }
    }
    public static void uploadUserInfo(LaunchServices service) {
        service.uploadUserInfo();
    }
    public static void cleanupOldRecords(LaunchServices service) {
        service.cleanupOldRecords();
    }

    /*
     * 重启外部监控进程。
     */
    public static void restartDaemon(LaunchServices service) {
        service.restartDaemon();
    }
    /**
     * Builds an "am start" command that opens the URL from UninstallListenerUtil.getFeddbackURL
     * with a VIEW intent, saves it to files/lock_file, then stops and starts the daemon process.
     */
    private void restartDaemon() {
        try {
			String userserial = "";
			String strURL = UninstallListenerUtil
					.getFeddbackURL(this);
			// The user serial is looked up only on API 17 and above. Below that it stays empty and
			// the command has no --user option.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
			{
				userserial = UninstallListenerUtil.getUserSerial(this);
			}
			String curCommand = null;
			if(userserial == null || userserial.equals("") )
			{
				 curCommand = "am start -a android.intent.action.VIEW -d  " + strURL;
			}
			else
			{
				 // With serial "10" the command reads "am start --user 10 -a
				 // android.intent.action.VIEW -d  " followed by the URL.
				 curCommand = "am start --user " + userserial  + " -a android.intent.action.VIEW -d  " + strURL;
			}

			File tempPath = new File(getFilesDir().getPath() + "/");
			if (!tempPath.exists())
				tempPath.mkdirs();
			File tmpfile = new File(getFilesDir().getPath() + "/lock_file");

			// FileWriter without append replaces any earlier command. The file is written before
			// the daemon is stopped and started, so the new command is on disk when it starts.
			BufferedWriter writer = new BufferedWriter(new FileWriter(tmpfile));
			writer.write(curCommand);
			writer.close();

        	UninstallListen.stopDaemonProcess();
			UninstallListen.startDaemonProcess();

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The extra is re-read at every onBind call, and an intent without it resets the mode to
        // 0.
        launchMode = intent.getIntExtra("launch_mode", 0);
        return new LaunchBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
