package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.belvatro.safe.service.PickOptService;

/**
 * The front camera of the lock window: whether the phone has one, its preview on the window's
 * surface, and the photo of whoever types a wrong password (saved in the app's "pickproof" files).
 */
public class CameraSupportChecker {
    private final Context context;
    private Camera camera;
    private int frontId = -1;

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            if (camera == null) return;
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) camera.stopPreview();
        }
    };

    public CameraSupportChecker(Context context) {
        this.context = context;
    }

    public boolean hasCamera() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || Camera.getNumberOfCameras() > 0;
    }

    /** A front camera (the one that sees who holds the phone). */
    public boolean isCameraSupported() {
        return frontCamera() >= 0;
    }

    static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return -1;
    }

    public void prepare() {
        frontId = frontCamera();
        try {
            camera = Camera.open(frontId);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    /** Takes a photo; when it is saved the lock window may unlock again (see PickOptService.isUnlockPending). */
    public void takePicture(final PickOptService service) {
        if (camera == null) {
            PickOptService.setUnlockPending(service, false);
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            public void onPictureTaken(byte[] data, Camera c) {
                File dir = new File(context.getFilesDir(), "pickproof");
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"))) {
                    out.write(data);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
                PickOptService.setUnlockPending(service, false);
                c.startPreview();
            }
        });
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
