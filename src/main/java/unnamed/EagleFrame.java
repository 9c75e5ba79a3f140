package unnamed;

import android.graphics.Bitmap;

/** The eagle sprite's state: its bitmap and size, position, heading angle and the flight's progress. */
public class EagleFrame {
    public Bitmap bitmap;
    public float width;
    public float height;
    public float x;
    public float y;
    public float angle;
    public float distance;
    public float progress;

    public static EagleFrame create(Bitmap bitmap) {
        EagleFrame frame = new EagleFrame();
        frame.bitmap = bitmap;
        frame.width = bitmap == null ? 0 : bitmap.getWidth();
        frame.height = bitmap == null ? 0 : bitmap.getHeight();
        return frame;
    }

    /** A flight of distance d from (startX, startY) at the angle (degrees). */
    public void configure(float d, float startX, float startY, float angle) {
        this.distance = d;
        this.x = startX;
        this.y = startY;
        this.angle = angle;
        this.progress = 0;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
