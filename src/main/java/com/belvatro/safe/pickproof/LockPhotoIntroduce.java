/*
 * Introduces the lock-photo feature. If the device has a camera, a camera layout with a preview
 * surface is shown and its holder gets a PreviewSurfaceCallback; otherwise an alternative layout
 * is shown instead. The camera field is reached by other classes only through the static getCamera
 * and setCamera accessors. One visible button exits the trial.
 */
package com.belvatro.safe.pickproof;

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
import com.belvatro.safe.uibase.AbstractActivity;

import unnamed.CameraSupportChecker;
import unnamed.ExitTrialClickListener;
import unnamed.IntroBackListener;
import unnamed.PreviewSurfaceCallback;

public class LockPhotoIntroduce extends AbstractActivity {
	/**
	 * Nothing in this class opens or releases the camera; it is set only through setCamera.
	 */
	private Camera camera;
	private MyTitleView titleView;
	private RelativeLayout cameraLayout, noCameraLayout;
	private SurfaceHolder previewHolder;
	private SurfaceView previewView;
	private SurfaceHolder.Callback surfaceCallback;

	public static Camera getCamera(LockPhotoIntroduce activity) {
		return activity.camera;
	}

	public static Camera setCamera(LockPhotoIntroduce activity, Camera camera) {
		// Returns the value it just assigned.
		return activity.camera = camera;
	}

	/**
	 * Needs previewView already found, so onCreate calls it only after the lookup and only when a
	 * camera exists.
	 */
	public void initPreview() {
		surfaceCallback = new PreviewSurfaceCallback(this);
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(surfaceCallback);
		// Push-buffer surfaces are required for camera preview on older Android versions; newer
		// versions ignore this setting.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lock_photo_introduce);

		titleView = (MyTitleView) findViewById(R.id.title);
		// 设置标题返回响应
		titleView.setBackClickListener(new IntroBackListener(this));
		
		noCameraLayout = (RelativeLayout) findViewById(R.id.no_camera_layout);
		cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        titleView.setTitleResource(R.string.intro_lock_photo_title);
		View buttonArea = findViewById(R.id.button_area);
		Button backButton = (Button) buttonArea.findViewById(R.id.go_on);
		// The button with id go_on is relabeled as the exit button, and the one with id
		// back_button is hidden below; the variable names do not follow the ids.
		backButton.setText("退出体验");
		backButton.setOnClickListener(new ExitTrialClickListener(this));
        Button nextButton = (Button) buttonArea.findViewById(R.id.back_button);
        nextButton.setVisibility(View.GONE);
		previewView = (SurfaceView) findViewById(R.id.preview);

		CameraSupportChecker cscCameraSupportChecker = new CameraSupportChecker(
				this);
		boolean haveCamera = cscCameraSupportChecker.hasCamera();
		// Exactly one of the two layouts is visible, and the preview callback is attached only
		// when a camera was found.
		if (haveCamera) {
			cameraLayout.setVisibility(View.VISIBLE);
			noCameraLayout.setVisibility(View.GONE);
			initPreview();
		} else {
		    cameraLayout.setVisibility(View.GONE);
			noCameraLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
