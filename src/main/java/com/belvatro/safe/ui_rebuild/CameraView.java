/*
 * A surface view that shows a live preview from camera id 1 and saves a still picture when the
 * user lifts a finger after touching it. The surface callbacks own the camera's lifetime:
 * surfaceCreated opens it and attaches the preview, surfaceChanged picks the supported preview
 * size closest in area to the surface and starts the preview, and surfaceDestroyed stops and
 * releases it. Touch events trigger autofocus and the capture, and onPictureTaken writes the JPEG
 * bytes to a file on external storage before restarting the preview.
 */
package com.belvatro.safe.ui_rebuild;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraView extends SurfaceView implements Camera.PictureCallback,
		SurfaceHolder.Callback {
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private boolean status;

	public CameraView(Context context) {
		super(context);
		this.surfaceHolder = getHolder();
		this.surfaceHolder.addCallback(this);
		// Older platform versions need this type for a camera preview surface.
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * On success the stream is closed before returning; on failure any opened stream is closed and
	 * the original error is rethrown to the caller.
	 */
	private void saveToFile(byte[] data, String path) throws IOException {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(path);
			stream.write(data);
			stream.close();
			return;
		} catch (Exception e) {
			if (stream != null)
				stream.close();
			throw e;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// The file name is fixed, so each capture overwrites the previous one.
			String path = Environment.getExternalStorageDirectory() + "/test.jpg";
			saveToFile(data, path);
		} catch (Exception e) {
			Log.e("CameraView", "Could not save the picture", e);
		}
		// The preview stops after a capture, so it is restarted whether or not saving succeeded.
		camera.startPreview();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed even when no camera is open, so the view keeps receiving the rest
		// of the gesture.
		if (this.camera == null)
			return true;

		// A picture is taken only on an up that follows a down on this view.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.camera.autoFocus(null);
			this.status = true;
		}

		if ((event.getAction() == MotionEvent.ACTION_UP) && (this.status)) {
			this.camera.takePicture(null, null, this);
			this.status = false;

		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		if (this.camera == null)
			return;
		Camera.Parameters parameters = this.camera.getParameters();
		Camera.Size size = choosePreviewSize(parameters, width, height);
		// If no supported sizes are listed, best stays null and the camera keeps its current
		// preview size.
		if (size != null)
			parameters.setPreviewSize(size.width, size.height);
		this.camera.setParameters(parameters);
		this.camera.startPreview();
	}

	private Camera.Size choosePreviewSize(Camera.Parameters parameters, int width, int height) {
		Camera.Size best = null;
		// Example: for a 480x800 surface the target is 384000; 640x480 (307200, off by 76800)
		// beats 1280x720 (921600, off by 537600).
		int target = width * height;
		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (best == null || Math.abs(size.width * size.height - target)
					< Math.abs(best.width * best.height - target))
				best = size;
		}
		return best;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening fails, camera stays null, and the touch and surfaceChanged handlers
			// return early.
			this.camera = Camera.open(1);

			this.camera.setPreviewDisplay(holder);
			return;
		} catch (Exception e) {
			Log.e("CameraView", "Could not open the camera", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (this.camera == null)
			return;
		// The callback is cleared and the preview stopped before release; camera is then nulled so
		// the other handlers treat it as gone.
		this.camera.setPreviewCallback(null);
		this.camera.stopPreview();
		this.camera.release();
		this.camera = null;
	}

}
