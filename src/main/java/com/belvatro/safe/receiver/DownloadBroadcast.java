/*
 * Reacts to broadcasts from the download service. Progress broadcasts look up the matching
 * download record and refresh one ongoing notification under the fixed id 9101. Success broadcasts
 * cancel that progress notification. For a control value of 4, they may play a sound, then show
 * either an install confirmation screen or a completion notification, and start an InstallThread.
 * A negative control value starts an ErrorThread instead. Completion notifications take ids from a
 * static counter, so several can be shown at once.
 */
package com.belvatro.safe.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import com.belvatro.safe.R;
import com.belvatro.safe.softwaremanage.ui.SoftwareDownLoadManageActivity;
import com.belvatro.safe.view.CommonConfirm;

import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.AppPrefs;
import unnamed.DownloadDao;
import unnamed.DownloadItem;
import unnamed.ErrorThread;
import unnamed.InstallThread;
import unnamed.PackageInfoUtil;
import unnamed.PlaybackThread;
import unnamed.ToastUtil;

public class DownloadBroadcast extends BroadcastReceiver{
	/**
	 * Static, so the count carries across receiver instances within the process. Each completion
	 * notification takes the next id and does not replace an earlier one.
	 */
	public static int notificationId=1;
	/**
	 * Holds the player from the last playSound call, and PlaybackThread receives this receiver.
	 */
	public MediaPlayer mediaPlayer;
    /**
     * Builds the ticker text as the finish label, then ": '", the app label, "'", and two more
     * strings. For example, info "Maps" yields "<finish>: 'Maps'<info><info1>".
     */
    private void showDownloadNotification(Context context, String info,
            String packagename, String savepath) {
        long when = System.currentTimeMillis();
        CharSequence text = context.getString(
                R.string.download_finish_notification)
                + ": '"
                + info
                + "'"
                + context.getText(R.string.download_finish_notification_info)
                + context.getString(R.string.download_finish_notification_info1);

        Notification notification = new Notification(
                R.drawable.icon_download_finish, text, when);

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.status_bar_progress_bar_download);
        rv.setImageViewResource(R.id.image, R.drawable.download_notify_image);
        rv
                .setTextViewText(R.id.title,
                        context.getText(R.string.download_finish_notification));
        rv.setTextViewText(R.id.percent, "'" + info + "'" + context.getText(R.string.download_finish_notification_info)
                + context.getString(R.string.download_finish_notification_info1));

        notification.contentView = rv;
        
	   	ActionDispatcher.applyTextColor(context, notification, R.id.title);

        // Tapping the notification opens CommonConfirm as type 10, with the same extras that
        // showInstallConfirm sends.
        Intent confirmIntent = new Intent(context, CommonConfirm.class);
        confirmIntent.putExtra("type", 10);
        confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        confirmIntent.putExtra("packagename", packagename);
        confirmIntent.putExtra("filename", savepath);

        // PendingIntents that differ only in extras count as equal, so FLAG_UPDATE_CURRENT would
        // overwrite the extras of an earlier one. A request code from the package hash, or else
        // the path hash, keeps each finished download's tap target separate; with neither, it
        // falls back to 0.
        int requestCode = 0;
        if (packagename != null) {
            requestCode = packagename.hashCode();
        } else if (savepath != null) {
            requestCode = savepath.hashCode();
        }
        notification.contentIntent = PendingIntent.getActivity(context, requestCode,
                confirmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.when = 10;
        NotificationManager nfm = null;
        try {
            nfm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the ongoing progress notification before the completion one appears.
            // FLAG_AUTO_CANCEL dismisses the completion notification once tapped.
            nfm.cancel(9101);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            nfm.notify(notificationId++, notification);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public void playSound(Context context, int resId) {
        try {
        	// MediaPlayer.create returns null when the resource cannot be prepared, and the
        	// resulting exception lands in the catch below, so no sound plays.
        	mediaPlayer = MediaPlayer.create(context, resId);
        	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
          	new PlaybackThread(this).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        	}
        }
    

    /**
     * Builds a progress notification and reposts it under id 9101, so each update replaces the
     * last. If the notification service cannot be obtained, it returns without posting anything.
     */
    public void showProgressNotification(Context context, String filename,
            int progress) {
        NotificationManager nfm = null;
        try {
            nfm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        Notification notification = new Notification();
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.status_bar_progress_download);
        notification.icon = R.drawable.icon_download_finish;
        rv.setImageViewResource(R.id.image, R.drawable.download_notify_image);
		Intent intent = new Intent();
		intent.putExtra("flag", true);
		// Tapping brings an existing download manager screen to the front instead of stacking a
		// new one, and passes "flag" true.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		intent.setComponent(new ComponentName("com.belvatro.safe",
				SoftwareDownLoadManageActivity.class.getName()));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every progress
		// update.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
        
        // Maximum is 100, so progress is a percentage, and the same number is shown as text, for
        // example "45%".
        rv.setProgressBar(R.id.mProgress, 100, progress, false);
        rv.setTextViewText(R.id.title, filename);
        rv.setTextViewText(R.id.pro,
                context.getString(R.string.download_info_manager) + progress
                        + "%");

        notification.contentView = rv;

        ActionDispatcher.applyTextColor(context, notification, R.id.title_background);
        
        notification.contentIntent = pendingIntent;
	    // Assigned, not OR-ed, so the ongoing flag is the only one set and the user cannot swipe
	    // the notification away.
	    notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.when = 10;
        try {
            if(nfm==null){      
            	return;
            }
            nfm.notify(9101, notification);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public void showInstallConfirm(Context context, String packageName, String filepath) {
        Intent itt = new Intent(context, CommonConfirm.class);
        itt.putExtra("type", 10);
        itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itt.putExtra("packagename", packageName);
        itt.putExtra("filename", filepath);
        ToastUtil.startActivitySafely(context, itt);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Defaults to 1 when the extra is absent. The boxed Long is unboxed for the comparison
        // with 0.
        Long size = intent.getLongExtra("total_bytes", 1);
        if (size == 0) {
            // 避免除以0
            size = Long.valueOf(1);
        }
        if ("com.belvatro.action.download.DOWNLOAD_SUCCESS".equals(action)) {
            NotificationManager nfm = null;
            try {
                nfm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nfm.cancel(9101);
            } catch (Exception e) {
            	e.printStackTrace();
            }
            // A missing extra gives -100, which falls into the negative branch and is handled as a
            // failed download.
            int type = intent.getIntExtra("control", -100);
            if (type == 4) {
                String filepath = intent.getStringExtra("savepath"); // 此处文件名称变成了savepath
                String packagename = intent.getStringExtra("ext"); // 此处包名称变成了ext字段
                // The archive info is used only for the label in the completion notification.
                PackageInfo pi = PackageInfoUtil.getArchiveInfo(filepath, context);
                if (AppPrefs.getDownloadSettingOne(context)) {
                    playSound(context, R.raw.down_complete); // 出到通知栏之前播放一次声音
                }
                
                // One setting sends the user straight to the install confirmation; otherwise a
                // tappable notification offers the same screen.
                if (AppPrefs.getDownloadSettingTwo(context)) {
                    showInstallConfirm(context, packagename, filepath);
                } else {
                    showDownloadNotification(context, ""
                            + pi.applicationInfo.loadLabel(
                                    context.getPackageManager()).toString(),
                            packagename, filepath);
                }
                // Started after every successful download of control type 4, whichever of the two
                // prompts was shown.
                new InstallThread(this, context.getApplicationContext(), packagename).start();
            } else if (type < 0) {
            	//下载失败
                String packagename = intent.getStringExtra("ext"); // 此处包名称变成了ext字段
                new ErrorThread(this, context.getApplicationContext(), packagename).start();
            }
    	    
        } else if (action.equals("com.belvatro.action.download.DOWNLOAD_DATA")) {
            Long current = intent.getLongExtra("current_bytes", -1);
            try {
                // Serializes this DAO access with any other code in the process that locks
                // DownloadDao.class.
                synchronized (DownloadDao.class) {
                    DownloadDao dao = new DownloadDao(context);
                    // Matches the broadcast's "uri" extra against the stored download path. The
                    // first match supplies the app name, and no match falls back to a generic
                    // label.
                    List<DownloadItem> downitem = dao.findBy("downloadpath",
                            context, intent.getStringExtra("uri")
                                    );
                    if (downitem.size() > 0) {
                        // Percent is current*100/size in long arithmetic, then cast to int. For
                        // example, 512 of 2048 bytes gives 51200/2048 = 25.
                        showProgressNotification(context, downitem.get(0)
                                .getAppName(),
                                (int) ((current * 100) / size));
                    } else {
                        showProgressNotification(context,
                                context.getText(R.string.tyu_msg_15)
                                        .toString(),
                                (int) ((current * 100) / size));
                    }
                }
            } catch (Exception e) {
            	
            	e.printStackTrace();
            }
        }

    }
	
    
}
