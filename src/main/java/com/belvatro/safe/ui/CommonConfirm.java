/*
 * Serves as a host for confirmation prompts whose content depends on the "type" extra. onCreate
 * reads that type's extras and builds one AlertDialogBuilder whose listeners receive this
 * activity. It then shows the dialog, or finishes when no builder was made. The public fields hold
 * state those listener classes and ConfirmHandler share with the activity. disableComponent
 * disables mComponent both through ITyuSystemService and a "pm disable" shell command, then
 * reports the outcome to the handler as message codes. Type 3 reads
 * PackageActionsReceiver.pendingAction, so that static field must be set before launch.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Window;

import com.belvatro.safe.R;
import com.belvatro.safe.receiver.PackageActionsReceiver;
import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.systemservice.TyuServiceHelper;

import java.io.File;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.AppInfo;
import unnamed.AppInfoDao;
import unnamed.AppUtils;
import unnamed.ActivityTracker;
import unnamed.ConfirmDialogHelper;
import unnamed.ConfirmHandler;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmOkListener;
import unnamed.DialNegativeListener;
import unnamed.DialPositiveListener;
import unnamed.ErrorLogger;
import unnamed.FormatUtils;
import unnamed.InstallCancelListener;
import unnamed.InstallOkListener;
import unnamed.LoadingDialog;
import unnamed.PackageAction;
import unnamed.PackageCancelListener;
import unnamed.PackageOkListener;
import unnamed.PercentCancelListener;
import unnamed.PercentOkListener;
import unnamed.PlanCancelListener;
import unnamed.PlanDismissListener;
import unnamed.PlanOkListener;
import unnamed.ResumeCancelListener;
import unnamed.ResumeOkListener;
import unnamed.Shell;
import unnamed.SignatureHelper;
import unnamed.Type11OkListener;
import unnamed.UninstallCancelListener;
import unnamed.UninstallOkListener;
import unnamed.ArchiveCancelListener;
import unnamed.ArchiveInstallListener;

public class CommonConfirm extends Activity {

	/**
	 * Selects the prompt: 0, 1, 2, 3, 4, 7, 8, 10, 11, 12 and 13 each have a branch in onCreate;
	 * any other value finishes at once.
	 */
	public int mType;

	public String mNumber;

	public String mPackageName;

	public String mClassName;

	String mAppName;

	public Long mFileSize;

	public LoadingDialog mProgress = null;

	public ComponentName mComponent;

	public Message mMessage;

	Shell mShell;

	public Shell mSecondaryShell = null;

	/**
	 * mComponent must be set before this call, because the service call and the final check both
	 * read it, while pkg only feeds the shell command.
	 */
	public void disableComponent(String pkg) {
		String command = "pm disable " + shellQuote(String.valueOf(pkg));

		PackageManager pm = getPackageManager();

		ITyuSystemService service = TyuServiceHelper.getSystemService(this);
		if (service != null) {
			try {
				service.setComponentEnabledSetting(mComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			// Reuses the existing shell unless it is null or has no process.
			if (mShell == null || mShell.getProcess() == null){
				mShell = Shell.create(true);
			}
			// Message 0 is queued 10 seconds ahead before the command runs.
			mHandler.sendEmptyMessageDelayed(0, 10000);
			mShell.exec(command);
		} catch (Exception e) {
			ErrorLogger.log(e);
			mHandler.sendEmptyMessage(2);
		}
		// The result comes from re-reading the component state in PackageManager, not from the
		// command output. If the component is still not disabled, the handler gets what=0 with
		// arg1=5 and then message 2; if it is disabled, it gets what=1.
		if (pm.getComponentEnabledSetting(mComponent) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
			Message message = new Message();
			message.what = 0;
			message.arg1 = 5;
			mHandler.sendMessage(message);
			Log.i("test", "555");
			mHandler.sendEmptyMessage(2);
		} else {
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * Wraps the argument in single quotes and turns each inner quote into '\'' ; for example, it's
	 * becomes 'it'\''s'.
	 */
	private static String shellQuote(String arg) {
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * This field initializer runs when the object is constructed, so the handler exists before
	 * onCreate and disableComponent use it.
	 */
	private Handler mHandler = new ConfirmHandler(this);

	public ConfirmDialogHelper mDialogHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mType = getIntent().getIntExtra("type", 0);
		if (mType == 0) {
			mNumber = getIntent().getStringExtra("number");
		} else if (mType == 1) {
		} else if (mType == 2 || mType == 3) {
			mPackageName = getIntent().getStringExtra(
					"packageName");
			mClassName = getIntent().getStringExtra("className");
			mAppName = getIntent().getStringExtra(
					"name");
			// A missing fileSize extra gives 0, boxed into the Long field.
			mFileSize = getIntent().getLongExtra("fileSize", 0);
		}
		
		AlertDialogBuilder builder = null;
		if (mType == 0) {
			mDialogHelper = new ConfirmDialogHelper(this);
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.confirm_dialog)
					.setIcon(R.drawable.ic_dialog_alert_white)
					.setMessage(
							getResources().getString(R.string.reject)
									+ mNumber
									+ getResources().getString(
											R.string.reject_call_phone))
					.setPositiveButton(R.string.accept_once,
							new DialPositiveListener(this))
					.setNegativeButton(R.string.accept_all,
							new DialNegativeListener(this));
		} else if (mType == 1) {
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.confirm_dialog)
					.setIcon(R.drawable.ic_dialog_alert_white)
					.setMessage(R.string.blacklist_text)
					.setPositiveButton(android.R.string.ok,
							new ConfirmOkListener(this))
					.setNegativeButton(R.string.button_cancel,
							new ConfirmCancelListener(this));
		} else if (mType == 2) {
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.confirm_dialog)
					.setIcon(R.drawable.ic_dialog_alert_white)
					.setMessage(
							mAppName
									+ (getString(R.string.remove_proof_subtitle)))
					.setPositiveButton(android.R.string.ok,
							new UninstallOkListener(this))
					.setNegativeButton(R.string.button_cancel,
							new UninstallCancelListener(this));
		} else if (mType == 3) {
	        // Must not be null here, because its label and fileSize are read for the message.
	        PackageAction pendingAction = PackageActionsReceiver.pendingAction;
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.confirm_dialog)
					.setIcon(R.drawable.ic_dialog_alert_white)
					.setMessage(getString(R.string.install_confirm,
							pendingAction.label,
							FormatUtils.formatSize(pendingAction.fileSize)))
					.setPositiveButton(android.R.string.ok,
							new InstallOkListener(this, pendingAction))
					.setNegativeButton(R.string.button_cancel,
							new InstallCancelListener(this));
		} else if (mType == 4) {
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.digittouchname)
					.setMessage(R.string.autorun_apps_type)
					.setPositiveButton(R.string.accept_once,
							new ResumeOkListener(this))
					.setNegativeButton(R.string.accept_all,
							new ResumeCancelListener(this));
		} else if (mType == 10) {
			String pkgName = getIntent().getStringExtra("packagename");
			String archiveLocation = getIntent().getStringExtra("filename");
			// The "filename" extra must be present; a missing archive file finishes the activity
			// without a prompt.
			File f = new File(archiveLocation);
			if (!f.exists()) {
				finish();
				return;
			}
			AppInfoDao dao = new AppInfoDao(this);
			// Without a package name the archive goes straight to the system installer.
			if (pkgName == null) {
				Intent t = new Intent(Intent.ACTION_VIEW);
				t.setDataAndType(Uri.fromFile(new File(archiveLocation)),
						"application/vnd.android.package-archive");
				startActivity(t);
				finish();
				return;
			}
			String s = null;
			// Any failure while reading or hashing the signature leaves s null, which skips the
			// warning below.
			try {
				s = SignatureHelper.hash(AppUtils
						.readSignature(archiveLocation));
			} catch (Exception e) {
			}
			List list = dao.query(
					"pname", this, pkgName);
			// Warns only when an AppInfo record exists for the package, both signatures are known
			// and they differ.
			if (list.size() > 0 && s != null
					&& ((AppInfo) list.get(0)).getSignature() != null
					&& !s.equals(((AppInfo) list.get(0)).getSignature())) {
				SpannableString spann = new SpannableString(getResources()
						.getString(R.string.tip_archive_diff_sign));
				// The red span covers characters 34 to 49 of the resource text, and setSpan throws
				// if that text is shorter than 50 characters.
				int start = 34;
				int end = start + 16;
				spann.setSpan(new ForegroundColorSpan(0xffff0000), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder = new AlertDialogBuilder(this)
						.setTitle(R.string.digittouchname).setMessage(spann)
						.setPositiveButton(R.string.button_ok,
								new ArchiveInstallListener(this))
						.setNegativeButton(R.string.button_cancel,
								new ArchiveCancelListener(this));
			} else {
				// With no signature conflict the installer opens, and the activity finishes with
				// builder still null.
				Intent t = new Intent(Intent.ACTION_VIEW);
				t.setDataAndType(Uri.fromFile(new File(archiveLocation)),
						"application/vnd.android.package-archive");
				startActivity(t);
				finish();
			}
		} else if (mType == 11) {
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.digittouchname)
					.setMessage(getString(R.string.autorun_sdcard_type))
					.setMode(1)
					.setPositiveButton(R.string.button_ok,
							new Type11OkListener(this));
		} else if (mType == 12) {
			String packageName = getIntent().getStringExtra("packagename");
			String title = getIntent().getStringExtra("title");
			builder = new AlertDialogBuilder(this).setTitle(
					R.string.digittouchname).setMessage(
					String.format(getString(R.string.install_noncompat),title))
					.setPositiveButton(R.string.uninstall,
							new PackageOkListener(this, packageName))
					.setNegativeButton(R.string.button_cancel,
							new PackageCancelListener(this));
		} else if (mType == 13) {
			// A percent below 100, including the default 0, picks the "lower" message; 100 or more
			// picks the "high" one.
			int percent = getIntent().getIntExtra("percent", 0);
			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.digittouchname)
					.setMessage(percent < 100 ? R.string.automatic_power_percent_lower
								: R.string.automatic_power_percent_high)
					.setPositiveButton(R.string.automatic_power_ok,
							new PercentOkListener(this))
					.setNegativeButton(R.string.button_cancel,
							new PercentCancelListener(this));
		} else if (mType == 7
				|| mType == 8) {
			// Types 7 and 8 post a message to the handler after 10 seconds, with what set to the
			// type and the "planname" extra under "message"; the dialog text itself comes from the
			// "name" extra.
			mMessage = new Message();
			mMessage.what = mType;
			Bundle bundle = new Bundle();
			bundle.putString("message", getIntent().getStringExtra("planname"));
			mMessage.setData(bundle);
			mHandler.sendMessageDelayed(mMessage, 10*1000);

			builder = new AlertDialogBuilder(this)
					.setTitle(R.string.digittouchname)
					.setMessage(getIntent().getStringExtra("name"))
					.setPositiveButton(R.string.permit_this,
							new PlanOkListener(this))
					.setNegativeButton(R.string.button_cancel,
							new PlanCancelListener(this))
					.setOnCancelListener(new PlanDismissListener(this));
		}

		// Any type without a branch, and type 10 paths that opened the installer, arrive here with
		// no builder and finish.
		if (builder != null) {
			builder.show();
		} else {
			finish();
		}
	}
	
	@Override
    protected void onDestroy() { 
        super.onDestroy();
        ActivityTracker.unregister(this);
    }
}
