/*
 * Shows a rating dialog for one installed app, named by the "pname" intent extra, and can upload
 * the chosen score on a worker thread behind a cancelable progress dialog. onCreate first checks
 * that the package exists, then loads its info so the dialog title can carry the app name, and
 * calls showDialog(1), which onCreateDialog answers. The radio group, buttons, dismissal and
 * progress cancel are each handled by a separate listener object that receives this activity.
 * score is public, so code outside the class can set it.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belvatro.safe.R;

import unnamed.AppDialogBuilder;
import unnamed.AppInfo2;
import unnamed.LoadingDialog;
import unnamed.ScoreCancelListener;
import unnamed.ScoreCancelListener2;
import unnamed.ScoreCheckListener;
import unnamed.ScoreDismissListener;
import unnamed.ScoreHandler;
import unnamed.ScoreOkListener;
import unnamed.UploadThread;

public class AppScoreView extends Activity implements DialogInterface.OnCancelListener{
	private AppInfo2 appInfo;
	private LoadingDialog progressDialog;
	private Thread uploadThread;

	private boolean uploading=false;
	private String packageName;
	public String score=null;

	private Handler handler=new ScoreHandler(this);

	/**
	 * Sets the uploading flag before the progress dialog appears; cancelling that dialog goes to
	 * ScoreCancelListener, and the thread is given this activity and the package name.
	 */
	private void uploadScore(String pn){
		uploading=true;
		progressDialog=new LoadingDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.uploading_data));
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ScoreCancelListener(this));
		progressDialog.show();

		uploadThread=new UploadThread(this,pn);
		uploadThread.start();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Interrupt only asks the upload thread to stop; the screen closes whether or not it has
		// finished.
		uploadThread.interrupt();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		packageName=getIntent().getStringExtra("pname");
		// getApplicationInfo throws when the package is not installed, which is how a missing app
		// is detected here.
		try{
			getPackageManager().getApplicationInfo(packageName, 0);
		}
		catch(Exception e){
			Toast.makeText(this, getString(R.string.app_not_exit), Toast.LENGTH_LONG).show();
			finish();
			// Returning stops onCreate before it builds info or a dialog for an app that is not
			// there.
			return;
		}

		appInfo=new AppInfo2(packageName,getPackageManager(), true);
		appInfo.load(this);

		// The id 1 must match the case in onCreateDialog, or no dialog is built.
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
		case 1:
			LayoutInflater inflater=LayoutInflater.from(this);
			View contentView=inflater.inflate(R.layout.app_score, null);
			RadioGroup rg=(RadioGroup)contentView.findViewById(R.id.score_rg);
			rg.setOnCheckedChangeListener(new ScoreCheckListener(this));
			Button bt=(Button)contentView.findViewById(R.id.app_scroe_ok);
			bt.setOnClickListener(new ScoreOkListener(this,rg));

			bt=(Button)contentView.findViewById(R.id.app_scroe_cancel);
			bt.setOnClickListener(new ScoreCancelListener2(this));

			// The title reads as the localized heading, a colon, then the app name loaded in
			// onCreate.
			return new AppDialogBuilder(this).setTitle(
					getResources().getString(R.string.app_score_title) +":"+appInfo.getAppName()).
					setView(contentView)
					.setOnDismissListener(new ScoreDismissListener(this)).create();
		}
		// Any id other than 1 yields no dialog.
		return null;
	}
}
