/*
 * Introduction screen for a photo-based lock that shows either a live camera preview or a text
 * explanation. onCreate sets up the title and the action button, then checks CameraDetector: with
 * a camera it shows the preview layout and calls startPreview, and without one it shows the text
 * layout. startPreview only registers a PreviewSurfaceCallback on the SurfaceView's holder, so
 * preview work is driven by surface events. The camera field is reached through static accessors,
 * so helper classes can store and read it.
 */
package com.belvatro.safe.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.MyTitleView;

import unnamed.ActivityTracker;
import unnamed.CameraDetector;
import unnamed.PreviewSurfaceCallback;
import unnamed.TryPhotoLockListener;

public class LockPhotoIntroduce extends Activity {
	
	private MyTitleView titleView;
	private RelativeLayout introLayout;
	private RelativeLayout previewLayout;
	private Button actionButton;

	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;
	private SurfaceHolder.Callback surfaceCallback;
	
	/**
	 * Null until something stores a Camera through setCamera.
	 */
	private Camera camera;

	public static Camera getCamera(LockPhotoIntroduce introduce) {
		return introduce.camera;
	}

	public static Camera setCamera(LockPhotoIntroduce introduce, Camera camera) {
		introduce.camera = camera;
		return camera;
	}
	
	/**
	 * Opens no camera itself; the registered callback reacts when the surface is created, changed
	 * or destroyed.
	 */
	public void startPreview() { // 开始预览
		surfaceCallback = new PreviewSurfaceCallback(this);
		surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(surfaceCallback);
		// Camera preview on older Android needs SURFACE_TYPE_PUSH_BUFFERS; newer versions set it
		// automatically and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityTracker.register(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.safebox_try_phonelock_explanation);

		titleView = new MyTitleView(this);

		introLayout = (RelativeLayout) findViewById(R.id.intro_readme);
		previewLayout = (RelativeLayout) findViewById(R.id.intro_photo);
		
		titleView.setTitle(R.string.title_try_phone_lock);
		
		actionButton = (Button) findViewById(R.id.action_button_text);
		actionButton.setOnClickListener(new TryPhotoLockListener(this));
		
		previewView = (SurfaceView) findViewById(R.id.introPreview);
		
		// Exactly one of the two layouts is visible after this branch.
		if (new CameraDetector(this).hasCamera()) { // 有摄像头
			previewLayout.setVisibility(View.VISIBLE); // 才显示预览
			introLayout.setVisibility(View.GONE);
			
			startPreview();
			
		} else { // 没有摄像头
			previewLayout.setVisibility(View.GONE);
			introLayout.setVisibility(View.VISIBLE);
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ActivityTracker.unregister(this);
	}
}
