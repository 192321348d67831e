/*
 * Shows the camera preview on a SurfaceView and decodes preview frames with ZXing until one yields
 * text, then returns that text and finishes. The camera opens only while the surface exists,
 * permission is granted, no camera is open and no result has been produced. surfaceCreated,
 * onResume and the permission callback each try, and openCamera's guards make extra calls
 * harmless. Frames pass from onPreviewFrame to a single-thread executor, the decoding flag keeps
 * at most one in flight, and a found text is posted back to the UI thread. Once done is set by a
 * result or a cancel, it stops further opening, decoding and results.
 */
package com.torlarix.iposassistant.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torlarix.iposassistant.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera scanner. Started for a result; the first barcode or QR code read is returned with result
 * code 2000 and the text in the String extra "kBSScanActivity_intent_data". Back, or a camera that
 * cannot be opened, returns RESULT_CANCELED without the extra.
 */
public class BSScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_CODE = 2000;
    public static final String INTENT_DATA = "kBSScanActivity_intent_data";
    /**
     * Lets onRequestPermissionsResult tell this request apart.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview needs a live surface, so
     * onResume and the permission callback open the camera only while it holds.
     */
    private boolean hasSurface = false;
    private Camera camera;
    /**
     * Size of the frames onPreviewFrame receives, read after the camera is set up.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Used only on the decoder thread, so one reader serves every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Frames are decoded one at a time off the main thread; frames arriving meanwhile are dropped.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the camera callback thread reads these and the decoder thread writes
     * decoding.
     */
    private volatile boolean decoding = false;
    private volatile boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_scan);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER trades speed for more successful reads; CHARACTER_SET sets how byte-mode
        // content is read as text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_scan);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // From API 23 the camera permission is granted at run time. While the dialog is open,
        // hasPermission fails and openCamera returns quietly; the grant callback opens the camera
        // instead.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (hasSurface) {
                    openCamera();
                }
            } else {
                Toast.makeText(this, "没有相机权限", Toast.LENGTH_SHORT).show();
                cancel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before pausing so it is free for other apps.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Discards any queued decode and accepts no new ones.
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    private boolean hasPermission() {
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        if (camera != null || done || !hasPermission()) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            // Set only when listed, because setParameters rejects unsupported values; continuous
            // focus needs no autoFocus calls.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read again after setParameters so the size matches what frames will carry.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // The screen is held upright; the camera sensor lies sideways.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Releases a partly opened camera before leaving.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            cancel();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || done || data == null) {
            return;
        }
        decoding = true;
        // Copied now so the task decodes with the size this frame was taken at.
        final int width = previewWidth;
        final int height = previewHeight;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Cleared before posting so the next frame can start; onCodeRead drops any repeat
                // result through done.
                decoding = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCodeRead(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the luminance plane of an NV21 frame as it comes and, failing that, turned a quarter,
     * since a 1D barcode held across the upright screen lies lengthwise in the sensor's frame.
     */
    private String decode(byte[] data, int width, int height) {
        String text = decodeLuminance(data, width, height);
        if (text == null) {
            // Uses only the luminance plane. Rotates clockwise: pixel (x, y) lands at row x,
            // column height-1-y of an image height wide. With width 4 and height 2, pixel (3, 1)
            // goes to index 3*2+0 = 6.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height swap for the rotated image.
            text = decodeLuminance(rotated, height, width);
        }
        return text;
    }

    private String decodeLuminance(byte[] data, int width, int height) {
        try {
            // Reads only the first width*height bytes, which hold luminance, so the chroma bytes
            // after them are ignored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Clears the state decodeWithState keeps, so each attempt starts fresh.
            reader.reset();
        }
    }

    private void onCodeRead(String text) {
        if (done) {
            return;
        }
        done = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra(INTENT_DATA, text);
        // Returns 2000, not RESULT_OK, so callers must compare with RESULT_CODE.
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void cancel() {
        // Setting done keeps openCamera from reopening while the activity finishes.
        done = true;
        setResult(RESULT_CANCELED);
        finish();
    }
}
