/*
 * Stand-in for the capture screen of zxing's Android client (android/ of the zxing project), which
 * no registry serves; zxing core is. The camera is the device's: here a frame arrives as a Bitmap
 * (decodeFrame, which the device's preview callback or a test calls) and is decoded with zxing core.
 * Members are the ones qrcode/QRCodeScanActivity uses: the viewfinder, the preview surface, the
 * result hook handleDecode(result, barcode) and restartScan() to scan again.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import unnamed.DecodeResult;

public class CaptureActivityBase extends Activity {
    /** The viewfinder over the camera preview. */
    protected ViewfinderView viewfinderView;
    /** The camera preview's surface. */
    protected SurfaceView surfaceView;

    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decoding = true;
    }

    /**
     * One camera frame: a code found in it is handed to handleDecode(), and decoding pauses until restartScan(). False
     * when the frame holds no code or a result is still being handled.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (!decoding || frame == null) {
            return false;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException notFound) {
            return false;
        } finally {
            reader.reset();
        }
        handleDecode(new DecodeResult(result), frame);
        return true;
    }

    /** A code was read: decoding pauses (the subclass shows the result). */
    protected void handleDecode(DecodeResult result, Bitmap barcode) {
        decoding = false;
    }

    /** Scans again: the viewfinder shows and frames are decoded. */
    protected void restartScan() {
        decoding = true;
        if (viewfinderView != null) {
            viewfinderView.setVisibility(View.VISIBLE);
        }
    }
}
