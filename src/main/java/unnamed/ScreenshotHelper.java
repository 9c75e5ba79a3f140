package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

/** Saves what the screen shows as a JPEG file. */
public class ScreenshotHelper {
    public static boolean captureScreenshot(Activity a, String path) {
        View root = a.getWindow().getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) return false;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try {
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
