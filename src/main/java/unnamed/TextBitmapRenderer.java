package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/** Draws a short text (a ProgressView's percentage, 16 dp, dark grey) into a bitmap just its size. */
public class TextBitmapRenderer {
    private final String text;
    private final float density;

    public TextBitmapRenderer(String text, float density) {
        this.text = text;
        this.density = density;
    }

    public Bitmap render() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x55, 0x55, 0x55));
        paint.setTextSize(16 * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width() + 2), Math.max(1, bounds.height() + 2), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, -bounds.left + 1, -bounds.top + 1, paint);
        return bitmap;
    }
}
