/*
 * Shows its image as an anti-aliased circle that is scaled to fill the view and inset by a border
 * width read from the hc_border_width attribute. Each image setter turns its source into a Bitmap
 * and calls updateShader. updateShader builds a clamped BitmapShader, recomputes the inset
 * rectangle and circle radius, and lets updateShaderMatrix scale and centre the bitmap. onDraw
 * then paints circles from that cached state. The scale type is fixed to centre crop, and enabling
 * adjustViewBounds is refused.
 */
package com.belvatro.safe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvatro.safe.R;

public class HCStatusView extends ImageView {
    /**
     * This is the only scale type the view accepts; setScaleType throws for any other value, and
     * getScaleType reports this one regardless of what the superclass holds.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Static, so every instance shares it. Each styled constructor overwrites it with its own
     * attribute value, and setExpanded(false) restores borderWidth from it.
     */
    private static int defaultBorderWidth=0;
    private final RectF drawRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderWidth = 0;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float radius;
    private ColorFilter colorFilter;
    /**
     * ready is false while the ImageView superclass constructor runs, because initView has not
     * been reached yet. Image setters called from that constructor only set pending, and initView
     * later replays the update. pending and bitmap have no field initializers, so they keep what
     * was stored during that call.
     */
    private boolean ready;
    private boolean pending;

    public HCStatusView(Context context) {
        super(context);
        initView();
    }

    public HCStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HCStatusView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HCStatusView, defStyle, 0);
        // It defaults to 0 px when the attribute is absent.
        this.borderWidth = typedArray.getDimensionPixelSize(R.styleable.HCStatusView_hc_border_width, 0);
        defaultBorderWidth = borderWidth;
        typedArray.recycle();
        initView();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap of its intrinsic size. The result is null for a null drawable or when
     * allocation throws OutOfMemoryError.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap result = null;
        if (drawable == null)
            return result;
        if ((drawable instanceof BitmapDrawable)) {
            result = ((BitmapDrawable) drawable).getBitmap();
            return result;
        }
        try {
            // ColorDrawable and other drawables report no intrinsic size, so a 2x2 bitmap is
            // drawn instead.
            if ((drawable instanceof ColorDrawable)
                    || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0)
                result = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            else
                result = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(),
                    canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            // no bitmap when memory runs out
        }
        return null;
    }

    /**
     * Runs last in each constructor, after the scale type is forced. It marks the view ready and
     * performs any shader update that was deferred during construction.
     */
    private void initView() {
        super.setScaleType(SCALE_TYPE);
        this.ready = true;
        if (pending) {
            updateShader();
            pending = false;
        }
    }

    /**
     * With no bitmap it returns early, leaving any earlier shader on imagePaint. Otherwise it
     * sizes drawRect from the current view size, so calling it before layout gives zero or
     * negative sizes until onSizeChanged calls it again.
     */
    private void updateShader() {
        if (!ready) {
            this.pending = true;
            return;
        }
        if (this.bitmap == null) {
            return;
        }
        shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(this.shader);
        bitmapHeight = this.bitmap.getHeight();
        bitmapWidth = this.bitmap.getWidth();
        viewRect.set(0.0F, 0.0F, getWidth(), getHeight());

        drawRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
                viewRect.height() - borderWidth);
        // For example, a 120x80 view with a 4 px border gives a 112x72 drawRect and a radius of
        // 36.
        radius = Math.min(drawRect.height() / 2.0F, drawRect.width() / 2.0F);
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Centre-crop math: the bitmap is scaled by whichever axis needs the larger factor to cover
     * drawRect, and the overflow on the other axis is split evenly. For example, a 200x100 bitmap
     * in a 100x100 drawRect gives 200*100 > 100*100, so scale = 100/100 = 1 and dx = (100 - 200) *
     * 0.5 = -50.
     */
    private void updateShaderMatrix() {
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0.0F;
        if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
            scale = drawRect.height() / bitmapHeight;
            dx = (drawRect.width() - bitmapWidth * scale) * 0.5F;
        } else {
            scale = drawRect.width() / bitmapWidth;
            dy = (drawRect.height() - bitmapHeight * scale) * 0.5F;
            dx = 0.0F;
        }
        shaderMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels, then shifted by borderWidth so the image lines up
        // with drawRect rather than with the view edge.
        shaderMatrix.postTranslate((int) (dx + 0.5F)+ borderWidth,
                                (int) (dy+ 0.5F)+ borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Each true call adds another 10 px, so repeated calls grow the border, for example 4, then
     * 14, then 24. A false call returns to the shared default width.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            borderWidth += 10;
        } else {
            borderWidth = defaultBorderWidth;
        }

        updateShader();
    }

    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    /**
     * Draws only when a drawable is set. The borderPaint circle, shrunk by the stroke dimension,
     * is painted first, and the image circle of full radius follows on top. Both are centred with
     * integer division of the view size.
     */
    protected void onDraw(Canvas canvas) {
        if (null != getDrawable()) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius
                    - this.getResources().getDimension(R.dimen.hcstatusview_stroke_width), borderPaint);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
                    imagePaint);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw,
            int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    /**
     * Passing false is silently accepted; passing true throws.
     */
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds)
            throw new IllegalArgumentException("adjustViewBounds not supported.");
    }

    /**
     * Recolours only borderPaint and leaves the view background untouched.
     */
    public void setBackgroundColor(int color) {
        this.borderPaint.setColor(color);
        this.borderPaint.setAntiAlias(true);
        updateShader();
    }

    public void setColorFilter(ColorFilter filter) {
        // The same filter instance is skipped to avoid a redundant invalidate; null is stored like
        // any other value.
        if (filter == this.colorFilter)
            return;
        this.colorFilter = filter;
        this.imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        updateShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Accepts only the fixed centre-crop type and throws IllegalArgumentException for any other,
     * including null.
     */
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == SCALE_TYPE)
            return;
        throw new IllegalArgumentException(String.format(
                "ScaleType %s not supported.", new Object[] { scaleType }));
    }
}
