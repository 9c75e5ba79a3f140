package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import com.belvatro.safe.pickproof.LockPhotoIntroduce;

/** The lock-photo trial's preview: the front camera (or the first one) shows on the surface while it exists. */
public class PreviewSurfaceCallback implements SurfaceHolder.Callback {
    private final LockPhotoIntroduce page;

    public PreviewSurfaceCallback(LockPhotoIntroduce page) {
        this.page = page;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        int id = CameraSupportChecker.frontCamera();
        try {
            Camera camera = LockPhotoIntroduce.setCamera(page, Camera.open(id < 0 ? 0 : id));
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Camera camera = LockPhotoIntroduce.getCamera(page);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            LockPhotoIntroduce.setCamera(page, null);
        }
    }
}
