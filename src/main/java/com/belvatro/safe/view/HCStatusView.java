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

/**
 * Draws the image as a circle filled through a BitmapShader, scaled like CENTER_CROP, over a
 * circle in borderPaint's color. Only CENTER_CROP is accepted, and adjustViewBounds is refused.
 */
public class HCStatusView extends ImageView {
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Static, so it holds the border width read by the most recently inflated instance.
     * setExpanded(false) restores this value.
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
     * ready and pending have no initializers. Setters called from the ImageView constructor run
     * before initView, see ready as false and only set pending. initView then builds the shader
     * once.
     */
    private boolean ready;
    private boolean pending;

    public HCStatusView(Context paramContext) {
        super(paramContext);
        initView();
    }

    public HCStatusView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public HCStatusView(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        TypedArray localTypedArray = paramContext.obtainStyledAttributes(
                paramAttributeSet, R.styleable.HCStatusView, paramInt, 0);
        // Index 0 is the first attribute of the HCStatusView styleable. It defaults to 0 px when
        // the attribute is absent.
        this.borderWidth = localTypedArray.getDimensionPixelSize(0, 0);
        defaultBorderWidth = borderWidth;
        localTypedArray.recycle();
        initView();
    }

    /**
     * Returns null for a null drawable or when allocation runs out of memory. A BitmapDrawable's
     * own bitmap is returned as is, not a copy.
     */
    private Bitmap drawableToBitmap(Drawable paramDrawable) {
        Bitmap localBitmap = null;
        if (paramDrawable == null)
            return localBitmap;
        if ((paramDrawable instanceof BitmapDrawable)) {
            localBitmap = ((BitmapDrawable) paramDrawable).getBitmap();
            return localBitmap;
        }
        try {
            // ColorDrawable and other drawables report no intrinsic size, so a 2x2 bitmap is
            // drawn instead.
            if ((paramDrawable instanceof ColorDrawable)
                    || paramDrawable.getIntrinsicWidth() <= 0
                    || paramDrawable.getIntrinsicHeight() <= 0)
                localBitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            else
                localBitmap = Bitmap.createBitmap(
                        paramDrawable.getIntrinsicWidth(),
                        paramDrawable.getIntrinsicHeight(), BITMAP_CONFIG);
            Canvas localCanvas = new Canvas(localBitmap);
            paramDrawable.setBounds(0, 0, localCanvas.getWidth(),
                    localCanvas.getHeight());
            paramDrawable.draw(localCanvas);
            return localBitmap;
        } catch (OutOfMemoryError localOutOfMemoryError) {
            // no bitmap when memory runs out
        }
        return null;
    }

    private void initView() {
        super.setScaleType(SCALE_TYPE);
        this.ready = true;
        if (pending) {
            updateShader();
            pending = false;
        }
    }

    /**
     * Needs a bitmap and the current view size. It is called again from onSizeChanged, so a call
     * made before layout just sees a 0x0 view and is redone later.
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

        // The image area is the view inset by borderWidth on every side. Example: a 120x100 view
        // with a 5 px border gives a 110x90 rect and radius 45.
        drawRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth,
                viewRect.height() - borderWidth);
        radius = Math.min(drawRect.height() / 2.0F, drawRect.width() / 2.0F);
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap uniformly so it covers drawRect, then centers it. The overflow on the
     * longer axis is cropped.
     */
    private void updateShaderMatrix() {
        shaderMatrix.set(null);
        float f1;
        float f2 = 0;
        float f3 = 0.0F;
        // Compares the aspect ratios by cross-multiplying. Example: a 200x100 bitmap in a 100x100
        // rect takes this branch with scale 1.0 and dx (100 - 200) * 0.5 = -50, so the middle 100
        // px show.
        if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
            f1 = drawRect.height() / bitmapHeight;
            f2 = (drawRect.width() - bitmapWidth * f1) * 0.5F;
        } else {
            f1 = drawRect.width() / bitmapWidth;
            f3 = (drawRect.height() - bitmapHeight * f1) * 0.5F;
            f2 = 0.0F;
        }
        shaderMatrix.setScale(f1, f1);
        // The offsets are rounded to whole pixels, then shifted by the border so the image starts
        // inside drawRect.
        shaderMatrix.postTranslate((int) (f2 + 0.5F)+ borderWidth,
                                (int) (f3+ 0.5F)+ borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Each true call adds another 10 px, so two calls give +20. false resets to
     * defaultBorderWidth. A larger border shrinks drawRect and the radius.
     */
    public void setExpanded(boolean paramBoolean) {
        if (paramBoolean) {
            borderWidth += 10;
        } else {
            borderWidth = defaultBorderWidth;
        }

        updateShader();
    }

    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    protected void onDraw(Canvas paramCanvas) {
        if (null != getDrawable()) {
            // The borderPaint circle is drawn first and smaller than the image circle. The image
            // paints over it, so it shows only where the image leaves pixels transparent.
            paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2, radius
                    - this.getResources().getDimension(R.dimen.hcstatusview_stroke_width), borderPaint);
            paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
                    imagePaint);
        }
    }

    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
            int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        updateShader();
    }

    public void setAdjustViewBounds(boolean paramBoolean) {
        if (paramBoolean)
            throw new IllegalArgumentException("adjustViewBounds not supported.");
    }

    /**
     * This does not set the view background. It only colors the circle drawn behind the image.
     */
    public void setBackgroundColor(int paramInt) {
        this.borderPaint.setColor(paramInt);
        this.borderPaint.setAntiAlias(true);
        updateShader();
    }

    public void setColorFilter(ColorFilter paramColorFilter) {
        // The check is by identity, so passing the same filter instance does nothing. The filter
        // applies to the image paint, not to borderPaint.
        if (paramColorFilter == this.colorFilter)
            return;
        this.colorFilter = paramColorFilter;
        this.imagePaint.setColorFilter(this.colorFilter);
        invalidate();
    }

    public void setImageBitmap(Bitmap paramBitmap) {
        super.setImageBitmap(paramBitmap);
        this.bitmap = paramBitmap;
        updateShader();
    }

    public void setImageDrawable(Drawable paramDrawable) {
        super.setImageDrawable(paramDrawable);
        this.bitmap = drawableToBitmap(paramDrawable);
        updateShader();
    }

    public void setImageResource(int paramInt) {
        super.setImageResource(paramInt);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public void setImageURI(Uri paramUri) {
        super.setImageURI(paramUri);
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Any scale type other than CENTER_CROP throws, because the shader matrix always center-crops.
     */
    public void setScaleType(ScaleType paramScaleType) {
        if (paramScaleType == SCALE_TYPE)
            return;
        throw new IllegalArgumentException(String.format(
                "ScaleType %s not supported.", new Object[] { paramScaleType }));
    }
}
